package unnamed;

/**
 * Where a role of a sequence diagram stands: the x of its lifeline, the x of
 * the middle of its top activation, and how many activations it has.
 */
public final class RoleBounds {
	public final double lineX;
	public double focusX;
	public int depth;
	/** the y at which the role's lifeline ends because it has been destroyed, or -1 */
	public double destroyedAt = -1.0;
	public final Lifeline lifeline;
	private final double shift;

	/**
	 * @param lineX the x of the lifeline
	 * @param lifeline the lifeline, <code>null</code> for the system
	 * @param shift how far a nested activation stands to the right of the one below
	 */
	public RoleBounds(final double lineX, final Lifeline lifeline, final double shift) {
		this.lineX = lineX;
		this.focusX = lineX;
		this.lifeline = lifeline;
		this.shift = shift;
	}

	/**
	 * Adds an activation on top of the role's activations.
	 */
	public final void activate() {
		depth++;
		if (depth > 1) {
			focusX += shift;
		}
	}

	/**
	 * Takes the top activation away.
	 */
	public final void deactivate() {
		if (depth > 1) {
			focusX -= shift;
		}
		depth--;
	}
}
