package unnamed;

import com.beltavan.mirror.MirrorException;
import com.beltavan.mirror.ObjectCollectedException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The view of the info area that shows the thread groups and threads of the
 * debuggee with their states, kept current as threads start and end; a
 * double click opens a thread.
 */
public final class ThreadTreeView extends SessionAware
{
	/**
	 * The root is hidden; the top-level thread groups are its children.
	 */
	private final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
	public final DefaultTreeModel treeModel = new DefaultTreeModel(root);
	public final JTree tree = new JTree(treeModel);
	private Debuggee debuggee;

	/**
	 * Follows the threads that start (12) and end (13); the events come on
	 * the event manager's thread.
	 */
	private final ThreadEventListener threadListener = new ThreadEventListener()
	{
		public final void onThreadStart(final ThreadStartEvent event)
		{
			// Events come on the event manager's thread, and the tree is changed only on the Swing
			// thread.
			SwingUtilities.invokeLater(new Runnable()
			{
				public final void run()
				{
					// By the time this runs the view may follow another debuggee or none, so
					// events of any other debuggee are dropped.
					if (debuggee == event.getDebuggee())
					{
						update();
					}
				}
			});
		}

		public final void onThreadDeath(final ThreadDeathEvent event)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public final void run()
				{
					if (debuggee == event.getDebuggee())
					{
						// A thread death removes only that thread's node; its groups are not
						// refreshed.
						remove(event.getThread());
					}
				}
			});
		}
	};

	public ThreadTreeView(final EditorActions owner)
	{
		super(owner);
		setName(Resources2.getString("threads.title"));
		setLayout(new BorderLayout());
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.setCellRenderer(new ThreadTreeRenderer());
		tree.setComponentPopupMenu(new ThreadPopupListener().popupMenu);
		tree.addMouseListener(new MouseAdapter()
		{
			@Override
			public final void mouseClicked(final MouseEvent event)
			{
				final TreePath path;
				// Only a double click on a thread node opens anything; groups and empty space are
				// ignored.
				if (event.getClickCount() == 2 && (path = tree.getPathForLocation(event.getX(), event.getY())) != null
						&& path.getLastPathComponent() instanceof ThreadNode)
				{
					open(((ThreadNode) path.getLastPathComponent()).thread);
				}
			}
		});
		add(new JScrollPane(tree), BorderLayout.CENTER);
	}

	/**
	 * Opens a thread in the first view registered for threads.
	 */
	public final void open(final ThreadReference thread)
	{
		// Nothing opens when no view is registered for threads.
		final List factories = getController().findAll(ThreadReference.class);
		if (!factories.isEmpty())
		{
			getController().setProperty((ViewCreator) factories.get(0), thread);
		}
	}

	@Override
	public final Object getKey()
	{
		return EditorActions.INFO;
	}

	@Override
	public final Component getComponent()
	{
		return tree;
	}

	@Override
	public final void onSessionChanged()
	{
		// Refreshes only while attached and the session is active.
		if (debuggee != null && isSessionActive())
		{
			update();
		}
	}

	@Override
	public final void onSessionStarted()
	{
		attach(getVirtualMachine());
	}

	@Override
	public final void onSessionEnded()
	{
		// The tree is emptied even when nothing was attached.
		if (debuggee != null)
		{
			debuggee.getEvents().removeThreadEventListener(threadListener);
			debuggee = null;
		}
		root.removeAllChildren();
		treeModel.reload();
	}

	/**
	 * Shows the threads of a debuggee in the frame's threads view, which is
	 * made the first time.
	 * @param frame the frame
	 * @param session the session of the frame
	 * @param debuggee the debuggee
	 */
	public static void show(final ViewFrame frame, final EditorActions session, final Debuggee debuggee)
	{
		ThreadTreeView view = null;
		// Stops at the first ThreadTreeView of the frame.
		for (final Iterator i = frame.allViews().iterator(); i.hasNext() && view == null;)
		{
			final Object next = i.next();
			if (next instanceof ThreadTreeView)
			{
				view = (ThreadTreeView) next;
			}
		}
		if (view == null)
		{
			// A new view is attached before it is shown; an existing view keeps the debuggee it
			// already has.
			view = new ThreadTreeView(session);
			view.attach(debuggee);
			session.setView(view);
		} else
		{
			view.activate();
		}
	}

	/**
	 * Shows the threads of the debuggee and asks it for the threads that
	 * start and end.
	 */
	public final void attach(final Debuggee debuggee)
	{
		this.debuggee = debuggee;
		// The listener is added before the requests are enabled, so no start or death is missed.
		// The full update afterwards picks up threads that were already running.
		debuggee.getEvents().addThreadEventListener(threadListener);
		try
		{
			debuggee.getEventRequestFactory().createThreadStartRequest().enable();
			debuggee.getEventRequestFactory().createThreadDeathRequest(null).enable();
		} catch (final MirrorException e)
		{
			Resources2.logException(e);
		}
		update();
	}

	/**
	 * Brings the tree in line with the thread groups and threads of the debuggee.
	 */
	private void update()
	{
		try
		{
			update(root, debuggee.getTopLevelThreadGroups());
		} catch (final MirrorException e)
		{
			Resources2.logException(e);
		}
	}

	/**
	 * Brings the children of a node in line with the threads and groups
	 * of a list, in its order.
	 */
	private void update(final DefaultMutableTreeNode parent, final List children) throws ObjectCollectedException
	{
		// Each child is matched to its existing node, so nodes and their expansion survive; a node
		// found at the wrong index is moved to i.
		for (int i = 0; i < children.size(); i++)
		{
			final Object child = children.get(i);
			DefaultMutableTreeNode node = nodeOf(parent, child);
			final boolean added = node == null;
			if (added)
			{
				if (child instanceof ThreadRef)
				{
					node = new ThreadNode((ThreadRef) child);
				} else
				{
					final ThreadGroupNode groupNode = new ThreadGroupNode((ThreadGroupRef) child);
					// A group's name is read only when its node is made. A thread's name, state
					// and suspension are read again on every update.
					groupNode.name = groupNode.group.getName();
					node = groupNode;
				}
			}
			if (node instanceof ThreadNode)
			{
				final ThreadNode threadNode = (ThreadNode) node;
				threadNode.name = threadNode.thread.getName();
				threadNode.state = threadNode.thread.getState();
				threadNode.suspended = threadNode.thread.isSuspended();
			}
			if (added)
			{
				treeModel.insertNodeInto(node, parent, i);
			} else if (parent.getIndex(node) != i)
			{
				// Removing and reinserting moves the node and fires the model events the tree
				// needs.
				treeModel.removeNodeFromParent(node);
				treeModel.insertNodeInto(node, parent, i);
			}
			if (node instanceof ThreadNode)
			{
				treeModel.nodeChanged(node);
			} else
			{
				// Recurses into the group. Only newly added groups are expanded, so a group the
				// user has collapsed stays collapsed.
				update(node, ((ThreadGroupNode) node).group.getChildren());
				if (added)
				{
					tree.expandPath(new TreePath(node.getPath()));
				}
			}
		}
		// The matched children now sit at 0..n-1, so any extra nodes are at the end. With 5 nodes
		// and a list of 3, the last 2 are removed.
		while (parent.getChildCount() > children.size())
		{
			treeModel.removeNodeFromParent((DefaultMutableTreeNode) parent.getLastChild());
		}
	}

	private static DefaultMutableTreeNode nodeOf(final DefaultMutableTreeNode parent, final Object child)
	{
		for (int i = 0; i < parent.getChildCount(); i++)
		{
			final Object node = parent.getChildAt(i);
			// A node matches by equals of the thread or group it shows.
			if (node instanceof ThreadNode ? ((ThreadNode) node).thread.equals(child)
					: ((ThreadGroupNode) node).group.equals(child))
			{
				return (DefaultMutableTreeNode) node;
			}
		}
		return null;
	}

	/**
	 * Takes a thread that ended out of the tree.
	 */
	private void remove(final ThreadReference thread)
	{
		// Searches every group depth-first and stops at the first node of the thread.
		for (final Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements();)
		{
			final Object node = e.nextElement();
			if (node instanceof ThreadNode && ((ThreadNode) node).thread.equals(thread))
			{
				treeModel.removeNodeFromParent((ThreadNode) node);
				return;
			}
		}
	}

	/**
	 * Fills the tree's popup menu with the views that open the selected thread.
	 */
	private final class ThreadPopupListener implements PopupMenuListener
	{
		public JPopupMenu popupMenu;
		private JMenu menu;

		public ThreadPopupListener()
		{
			popupMenu = new JPopupMenu();
			popupMenu.addPopupMenuListener(this);
			menu = createNewViewMenu();
			popupMenu.add(menu);
		}

		@Override
		public final void popupMenuWillBecomeVisible(final PopupMenuEvent event)
		{
			// The menu is rebuilt each time it opens.
			menu.removeAll();
			// Selects the node under the mouse first, so the menu applies to it; the point is null
			// when the mouse is outside the tree.
			final Point point = tree.getMousePosition();
			final TreePath path;
			if (point != null && (path = tree.getPathForLocation(point.x, point.y)) != null)
			{
				tree.setSelectionPath(path);
			}
			final Object node = tree.getLastSelectedPathComponent();
			if (node instanceof ThreadNode)
			{
				for (final NamedViewFactory factory : (List<NamedViewFactory>) getController().findAll(ThreadReference.class))
				{
					addItemForEach(menu, factory, new Object[] { ((ThreadNode) node).thread });
				}
			}
			// Disabled when nothing can open the selection.
			menu.setEnabled(menu.getMenuComponentCount() > 0);
		}

		@Override
		public final void popupMenuWillBecomeInvisible(final PopupMenuEvent event)
		{
		}

		@Override
		public final void popupMenuCanceled(final PopupMenuEvent event)
		{
		}
	}
}
