/*
 * Shows each view as a tab of a tabbed pane: the container callbacks add, remove, select and
 * repaint views, and getViews and getView read them back. A drop target on the tabs selects the
 * tab under a resting drag but accepts no data itself. A popup trigger on the tab of a view whose
 * key is the main key offers a Close item that goes through the container's removeView.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;

/**
 * A view area that shows its views as tabs.
 */
public final class ViewTabs extends ViewContainer
{
	private final JTabbedPane tabs = new JTabbedPane();

	public ViewTabs()
	{
		add(tabs, BorderLayout.CENTER);
		// a drag that rests on a tab shows its view, so that the view can take the drop
		new DropTarget(tabs, DnDConstants.ACTION_COPY_OR_MOVE, new DropTargetAdapter()
		{
			public void dragOver(final DropTargetDragEvent event)
			{
				final int index = tabs.indexAtLocation(event.getLocation().x, event.getLocation().y);
				// Selects the tab only when it changes, because dragOver is called again and again
				// while the drag rests.
				if (index >= 0 && index != tabs.getSelectedIndex())
				{
					tabs.setSelectedIndex(index);
				}
				// The tab strip itself never takes the data, so both the drag and the drop are
				// rejected.
				event.rejectDrag();
			}

			public void drop(final DropTargetDropEvent event)
			{
				event.rejectDrop();
			}
		});
		// a view of the main area (code views, diagrams) is closed from the popup of its tab
		tabs.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(final MouseEvent event)
			{
				final int index = tabs.indexAtLocation(event.getX(), event.getY());
				// indexAtLocation gives -1 when the press misses every tab. Tabs are added only by
				// onViewAdded, so each component is cast to a ViewBase.
				if (event.isPopupTrigger() && index >= 0 && EditorActions.MAIN.equals(((ViewBase) tabs.getComponentAt(index)).getKey()))
				{
					// The view is captured when the mouse is pressed, so Close removes that view
					// even if the tabs change before the click.
					final ViewBase view = (ViewBase) tabs.getComponentAt(index);
					final JPopupMenu menu = new JPopupMenu();
					menu.add(new AbstractAction(Resources2.getString("view.close"))
					{
						public void actionPerformed(final ActionEvent action)
						{
							removeView(view);
						}
					});
					menu.show(tabs, event.getX(), event.getY());
				}
			}
		});
	}

	public final List getViews()
	{
		// Builds a new list on each call, in tab order.
		final List views = new ArrayList();
		for (int i = 0; i < tabs.getTabCount(); i++)
		{
			views.add(tabs.getComponentAt(i));
		}
		return views;
	}

	public final ViewBase getView()
	{
		// JTabbedPane returns null here when there are no tabs.
		return (ViewBase) tabs.getSelectedComponent();
	}

	public final void onViewAdded(final ViewBase view)
	{
		// The tab title is the view's name at the time the view is added.
		tabs.addTab(view.getName(), view);
	}

	public final void onViewRemoved(final ViewBase view)
	{
		tabs.remove(view);
	}

	public final void onViewChanged(final ViewBase view)
	{
		tabs.setSelectedComponent(view);
	}

	public final void onViewRepainted(final ViewBase view)
	{
		view.repaint();
	}
}
