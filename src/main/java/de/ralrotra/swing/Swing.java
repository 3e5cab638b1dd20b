package de.ralrotra.swing;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.Icon;
import javax.swing.JTable;

import unnamed.IconPainter;
import unnamed.NameValueTableModel;

/**
 * Swing helpers shared by the dialogs.
 */
public final class Swing
{
	/**
	 * Private constructor to prevent this utility class from being
	 * instantiated.
	 */
	private Swing()
	{
	}

	/**
	 * Creates a read-only table that lists the given properties by name.
	 * @param properties the properties to show
	 * @return the table
	 */
	public static Component createPropertiesView(final Properties properties)
	{
		final NameValueTableModel model = new NameValueTableModel();
		for (final String name : new TreeSet<String>(properties.stringPropertyNames()))
		{
			model.addRow(new Object[] { name, properties.getProperty(name) });
		}
		return new JTable(model);
	}

	/**
	 * Creates a 16x16 icon that the painter paints, inset by the given number of pixels on each side.
	 * @param painter the painter
	 * @param inset the space around the painted square
	 * @return the icon
	 */
	public static Icon createIcon(final IconPainter painter, final int inset)
	{
		return new Icon()
		{
			public final void paintIcon(final Component component, final Graphics g, final int x, final int y)
			{
				final Graphics2D copy = (Graphics2D) g.create();
				painter.paint(copy, x + inset, y + inset, getIconWidth() - 2 * inset);
				copy.dispose();
			}

			public final int getIconWidth()
			{
				return 16;
			}

			public final int getIconHeight()
			{
				return 16;
			}
		};
	}
}
