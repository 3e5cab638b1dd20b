package unnamed;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps the places of the roles of a sequence diagram: their lifelines and
 * activations, and the box of the system, which stands for every class and
 * object that is not a role.
 */
public final class SequenceLayout {
	private final Dimension borderSize;
	private final Dimension halfFocSize;
	private final Map roles = new HashMap();
	private final RoleBounds system;
	private Activation root;

	/**
	 * @param borderSize the size of the box of the system
	 * @param halfFocSize half the size of an activation
	 */
	public SequenceLayout(final Dimension borderSize, final Dimension halfFocSize) {
		this.borderSize = borderSize;
		this.halfFocSize = halfFocSize;
		this.system = new RoleBounds(borderSize.getWidth(), null, 0.0);
	}

	/**
	 * Sets the box of the system.
	 */
	public final void setRoot(final Activation root) {
		this.root = root;
	}

	/**
	 * Returns the box of the system.
	 */
	public final Figure getFigure() {
		return root;
	}

	/**
	 * Adds a role.
	 * @param box the figure of the role
	 * @param lifeline its lifeline
	 * @param x the x of the lifeline
	 * @param role the role
	 */
	public final void place(final Figure box, final Lifeline lifeline, final double x, final Integer role) {
		roles.put(role, new RoleBounds(x, lifeline, halfFocSize.getWidth()));
	}

	/**
	 * Returns the place of a role, that of the system for a role that is not in the diagram.
	 */
	public final RoleBounds getBounds(final Integer role) {
		final RoleBounds bounds = (RoleBounds) roles.get(role);
		return bounds != null ? bounds : system;
	}

	/**
	 * Returns the place of the system.
	 */
	public final RoleBounds getBounds() {
		return system;
	}

	/**
	 * Makes the box of the system longer.
	 */
	public final void grow(final double delta) {
		root.extend(0.0, delta);
	}

	/**
	 * Lets the lifelines reach below the given height, those of destroyed roles
	 * end where they have been destroyed.
	 */
	public final void update(final double height) {
		for (final Iterator i = roles.values().iterator(); i.hasNext();) {
			final RoleBounds bounds = (RoleBounds) i.next();
			final double end = bounds.destroyedAt >= 0.0 ? bounds.destroyedAt : height + borderSize.getHeight();
			bounds.lifeline.translate(0.0, end - bounds.lifeline.getEndY());
		}
	}
}
