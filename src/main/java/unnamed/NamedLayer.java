/*
 * Keeps a layer sized to its children: every add, remove or committed child layout refits the
 * bounds, and a closed transaction re-renders it.
 */
package unnamed;

/**
 * A layer known by its name; its size is the extent of its figures.
 */
public final class NamedLayer extends Layer {

	public NamedLayer(String name) {
		super(name);
	}

	public final void add(Figure child) {
		super.add(child);
		fitChildren();
	}

	public final void remove(Figure child) {
		super.remove(child);
		fitChildren();
	}

	public final void childLayoutCommitted(Figure child) {
		super.childLayoutCommitted(child);
		fitChildren();
	}

	public final void onTransactionChange() {
		if (!inTransaction()) {
			render();
		}
	}

	/**
	 * The new size is the largest right and bottom edge among the children, e.g. a child at x 10
	 * with width 30 gives width 40; the position stays.
	 */
	private void fitChildren() {
		double width = 0.0;
		double height = 0.0;
		for (int i = 0; i < childCount(); i++) {
			Figure child = childAt(i);
			width = Math.max(width, child.getX() + child.getWidth());
			height = Math.max(height, child.getY() + child.getHeight());
		}
		setBounds(getX(), getY(), width, height);
		render();
	}
}
