/*
 * Base for listeners that keep the EditorCallback they forward events to.
 */
package unnamed;

public abstract class BinderBase {

	public final EditorCallback owner;

	public BinderBase(final EditorCallback owner) {
		this.owner = owner;
	}

}
