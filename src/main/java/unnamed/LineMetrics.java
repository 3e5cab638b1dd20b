package unnamed;

import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * Provides information about the layout of rows within a component.
 *
 */
public final class LineMetrics
{
	/** The row height */
	public int rowHeight;

	/** The offset from the top*/
	private int topOffset;

	/**
	 * Constructs a new line metrics object.
	 * @param rowHeight the row height
	 * @param topOffset the offset from top
	 */
	public LineMetrics(final int rowHeight, final int topOffset)
	{
		this.rowHeight = rowHeight;
		this.topOffset = topOffset;
	}

	/**
	 * Returns the y position for the specified row.
	 * @param row the row's index
	 * @return the y position relative to the top
	 */
	public final int rowY(final int row)
	{
		// E.g. topOffset 4 and rowHeight 16 put row 3 at 4 + 3 * 16 = 52.
		return topOffset + row * rowHeight;
	}

	/**
	 * Returns the given bounds vertically centered in the given row, unless
	 * they already contain the whole row.
	 * @param bounds the specified bounds
	 * @param row the row's index
	 * @return a new aligned rectangle
	 */
	public final Rectangle alignInRow(final Rectangle bounds, final int row)
	{
		int y;

		// Bounds that already cover the whole row strip keep their y. Otherwise they are centered:
		// rowHeight 16 and height 10 give rowY + 3. Bounds taller than the row get a negative
		// offset and start above it.
		y = bounds.contains(new Rectangle(
			bounds.x, rowY(row), bounds.width, rowHeight)) ?
				bounds.y :
				rowY(row) + (rowHeight - bounds.height) /2;

		return new Rectangle(bounds.x, y, bounds.width, bounds.height);
	}

	/**
	 * Returns the row index for the given y position relative to the top.
	 */
	public final int rowIndex(final int y)
	{
		// Positions above the first row give -1. No upper limit is applied, and a rowHeight of 0
		// throws ArithmeticException.
		if (y < topOffset)
		{
			return -1;
		}

		return (y - topOffset)/rowHeight;
	}

	/**
	 * Repaints the given row.
	 * @param component the component to be repainted
	 * @param row the row to be repainted
	 */
	public final void repaintRow(final JComponent component, final int row)
	{
		// Repaints the full component width, but only the height of one row.
		component.repaint(0, rowY(row), component.getWidth(), rowHeight);
	}
}
