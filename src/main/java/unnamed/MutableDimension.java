/*
 * Dimension2D whose double width and height can be changed after creation; it starts at zero by
 * zero.
 */
package unnamed;

import java.awt.geom.Dimension2D;

public final class MutableDimension extends Dimension2D
{
	private double width;
	private double height;

	public MutableDimension()
	{
		setSize(0.0D, 0.0D);
	}

	@Override
	public final Object clone()
	{
		// super.clone already copies both fields; setSize repeats the copy explicitly.
		final MutableDimension dim = (MutableDimension) super.clone();
		dim.setSize(width, height);
		return dim;
	}

	@Override
	public final double getWidth()
	{
		return width;
	}

	@Override
	public final double getHeight()
	{
		return height;
	}

	@Override
	public final void setSize(final double w, final double h)
	{
		width = w;
		height = h;
	}
}
