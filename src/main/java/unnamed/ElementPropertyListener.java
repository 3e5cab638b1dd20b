/*
 * Forwards a property change from a Theme2 source to the figure's onThemeValueChanged, naming the
 * theme by the key it is registered under in that figure. Events from any other source are
 * ignored.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public final class ElementPropertyListener implements PropertyChangeListener
{
	private final Figure figure;

	public ElementPropertyListener(final Figure figure)
	{
		this.figure = figure;
	}

	@Override
	public final void propertyChange(final PropertyChangeEvent event)
	{
		final Object source;
		if ((source = event.getSource()) instanceof Theme2)
		{
			final Theme2 theme = (Theme2) source;
			figure.onThemeValueChanged(
					Figure.themeName(figure, theme),
					theme,
					event.getOldValue(),
					event.getNewValue());
		}
	}
}
