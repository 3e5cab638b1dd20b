/*
 * Arranges figure cells in a container and keeps a constraints list parallel to the children, so
 * index i in both refers to the same cell. Adding, inserting or removing cells, or changing the
 * outline, re-measures through the layout. It then sizes the panel to the measured cells plus the
 * outline's padding and re-arranges the cells. setBounds only re-arranges.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A container whose cells are arranged by a {@link Layout}, each cell with a
 * constraint ("leading", "center", "trailing" or "stretch"), inside an
 * optional outline.
 */
public class LayoutPanel extends Container
{
	private final Layout layout;
	private final List constraints = new ArrayList();
	private ShapeRenderer outline;

	public LayoutPanel(final Layout layout)
	{
		this.layout = layout;
		// The layout reads cells and constraints back from this panel, so it must be bound before
		// any relayout.
		layout.setPanel(this);
	}

	public LayoutPanel(final Layout layout, final Theme2 appearance)
	{
		this(layout);
		setAppearance(appearance);
	}

	public void dispose()
	{
		removeAllCells();
		super.dispose();
	}

	public final void setOutline(final ShapeRenderer outline)
	{
		this.outline = outline;
		relayout();
	}

	public final Padding getPadding()
	{
		return outline != null ? outline.layoutOf(appearance()) : new Padding(0, 0, 0, 0);
	}

	public final int getCellCount()
	{
		return childCount();
	}

	public final Figure getCell(final int index)
	{
		return childAt(index);
	}

	public final Object getConstraint(final int index)
	{
		return constraints.get(index);
	}

	public final void addCell(final Figure cell, final String constraint)
	{
		insertCell(getCellCount(), cell, constraint);
	}

	public final void insertCell(final int index, final Figure cell, final String constraint)
	{
		// The constraint is inserted before the child, so both lists line up when the relayout
		// runs.
		constraints.add(index, constraint);
		add(index, cell);
		childLayoutCommitted(cell);
	}

	public final void removeCell(final int index)
	{
		remove(getCell(index));
	}

	/**
	 * Removes the cell without disposing it.
	 */
	public void remove(final Figure cell)
	{
		int index = 0;
		// Precondition: the cell must be a child of this panel, because the scan stops only when
		// it reaches it.
		while (getCell(index) != cell)
		{
			index++;
		}
		constraints.remove(index);
		super.remove(cell);
		relayout();
	}

	/**
	 * Disposes all cells.
	 */
	public final void removeAllCells()
	{
		while (getCellCount() > 0)
		{
			// The loop relies on dispose removing the cell from this panel, so the count drops by
			// one on each pass.
			getCell(getCellCount() - 1).dispose();
		}
	}

	public final void childLayoutCommitted(final Figure cell)
	{
		super.childLayoutCommitted(cell);
		relayout();
	}

	/**
	 * Asks for the measured size of the cells plus padding and arranges the cells.
	 */
	private void relayout()
	{
		final Rectangle2D size = layout.measure();
		final Padding padding = getPadding();
		// For example, cells measuring 100 by 40 with padding 5 on every side give a layout size
		// of 110 by 50.
		setLayoutSize(size.getWidth() + padding.getLeft() + padding.getRight(),
				size.getHeight() + padding.getTop() + padding.getBottom());
		layout.arrange(this);
	}

	public void setBounds(final double x, final double y, final double w, final double h)
	{
		super.setBounds(x, y, w, h);
		layout.arrange(this);
	}

	public void paint(final Graphics2D g)
	{
		if (outline != null)
		{
			outline.paintShape(g, new Rectangle2D.Double(0, 0, getWidth(), getHeight()), appearance());
		}
		super.paint(g);
	}
}
