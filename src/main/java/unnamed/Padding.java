package unnamed;

/**
 * The space an outline keeps free around the content of a panel.
 */
public final class Padding {

	private final double top;
	private final double left;
	private final double bottom;
	private final double right;

	public Padding(double top, double left, double bottom, double right) {
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	public double getTop() {
		return top;
	}

	public double getLeft() {
		return left;
	}

	public double getBottom() {
		return bottom;
	}

	public double getRight() {
		return right;
	}
}
