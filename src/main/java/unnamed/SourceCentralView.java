/*
 * Wraps a source browser over the model of the session's editor as a view. A session property
 * listener moves the browser to the new project each time the "project" property changes. A mouse
 * listener on the browser's tree turns a double click on a node holding a DataSource into a
 * session property set, with that source as the value, so that a code view is shown for it. The
 * view reports the info key, gives the tree as its focus component and maps delete to the
 * browser's unmount action.
 */
package unnamed;

import com.beltavan.source.central.JSourceCentral;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The source browser of the session's project; a double click opens a source file.
 */
public final class SourceCentralView extends ViewBase
{
	public final JSourceCentral central;
	private final EditorActions session;

	public SourceCentralView(final EditorActions session)
	{
		super(session);
		this.session = session;
		setName(JSourceCentral.getBundle().getString("view.title"));
		central = new JSourceCentral(session.getEditor().model);
		setLayout(new BorderLayout());
		add(central);
		session.addPropertyListener(new PropertyChangeListener()
		{
			public final void propertyChange(final PropertyChangeEvent event)
			{
				if ("project".equals(event.getPropertyName()))
				{
					central.setProject(((Project) event.getNewValue()).model);
				}
			}
		});
		central.addTreeMouseListener(new MouseAdapter()
		{
			@Override
			public final void mouseClicked(final MouseEvent event)
			{
				final TreePath path;
				// The path is looked up only on a double click; a click outside every row gives
				// null and is ignored.
				if (event.getClickCount() == 2 && (path = central.tree.getPathForLocation(event.getX(), event.getY())) != null)
				{
					final Object value = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
					if (value instanceof DataSource)
					{
						open((DataSource) value);
					}
				}
			}
		});
	}

	/**
	 * Shows the source file in a code view.
	 */
	public final void open(final DataSource source)
	{
		session.setProperty(ViewFactory.instance, source);
	}

	@Override
	public final Object getKey()
	{
		return EditorActions.INFO;
	}

	@Override
	public final Component getComponent()
	{
		return central.tree;
	}

	@Override
	public final Action getAction(final Object key)
	{
		return EditorActions.DELETE.equals(key) ? central.unmountAction : null;
	}
}
