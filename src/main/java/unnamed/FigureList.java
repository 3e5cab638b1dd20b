/*
 * Contract for an indexed collection of Figure items with a filter panel and overall bounds.
 */
package unnamed;

import java.awt.geom.Rectangle2D;

public interface FigureList {

	void setValue(int index, Figure e, Object d);
	public void setItem(Figure e);
	public int count();
	public Figure getItem(int i);
	public abstract void setFilter(LayoutPanel filter);
	public abstract Rectangle2D getBounds();
}
