package unnamed;

import javax.swing.Icon;

/**
 * A view factory with the name and icon of the menu entries that open its views.
 */
public abstract class NamedViewFactory implements ViewCreator {
	//========
	// fields
	//========
	/**
	 * The name.
	 */
	public String name;
	/**
	 * The icon.
	 */
	public Icon icon;

	/**
	 * Constructs a view factory with the given name and the given icon.
	 * 
	 * @param name the name
	 * @param icon the icon
	 */
	public NamedViewFactory(String name, Icon icon) {
		// The name is required because it labels the menu entries; the icon may be null.
		Preconditions.requireNonNull("name", name);
		this.name = name;
		this.icon = icon;
	}

	public final String getName() {
		return this.name;
	}

	public final Icon getIcon() {
		return this.icon;
	}
}
