/*
 * Base for views owned by a session controller. Its helpers build menu entries that, when chosen,
 * ask the controller to open a view from a named factory.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Base of the views that work for the session: reaches the session and adds
 * the menu entries that open views of the session's view factories.
 */
public abstract class SessionView extends ViewBase
{
	public SessionView(EditorActions session)
	{
		super(session);
	}

	public final EditorActions getController()
	{
		return (EditorActions) owner;
	}

	public final DebugSessionController getSession()
	{
		return getController().getSelection();
	}

	/**
	 * Uses the factory's name as the label and sets an icon only when the factory supplies one; no
	 * listener is attached here.
	 */
	public static JMenuItem createMenuItem(NamedViewFactory provider)
	{
		final JMenuItem component = new JMenuItem(provider.getName());
		final Icon icon;
		if((icon = provider.getIcon()) != null)
		{
			component.setIcon(icon);
		}
		return component;
	}

	/**
	 * The single entry opens a separate view for each descriptor, in array order; addItem instead
	 * passes the whole array as one object.
	 */
	public final void addItemForEach(JMenu menu, final NamedViewFactory provider,
			final Object[] descriptors)
	{
		final JMenuItem newMenuItem = createMenuItem(provider);
		newMenuItem.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent event)
			{
				for(Object descriptor : descriptors)
				{
					getController().setProperty(provider, descriptor);
				}
			}
		});
		menu.add(newMenuItem);
	}

	public final void addItem(JMenu menu, final NamedViewFactory provider, final Object[] descriptor)
	{
		final JMenuItem newMenuItem = createMenuItem(provider);
		newMenuItem.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent event)
			{
				getController().setProperty(provider, descriptor);
			}
		});
		menu.add(newMenuItem);
	}

	/**
	 * The menu text starts as the key "new-view" and is then replaced through the localizer.
	 */
	public static JMenu createNewViewMenu()
	{
		final JMenu menu = new JMenu("new-view");
		Resources2.getLocalizer().localizeMenuItem(menu);
		return menu;
	}
}
