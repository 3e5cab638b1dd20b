package de.ralrotra.swing;

import java.awt.Component;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.JTable;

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
}
