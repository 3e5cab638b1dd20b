package unnamed;

import java.awt.BorderLayout;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.ArrayList;
import java.util.List;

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
				if (index >= 0 && index != tabs.getSelectedIndex())
				{
					tabs.setSelectedIndex(index);
				}
				event.rejectDrag();
			}

			public void drop(final DropTargetDropEvent event)
			{
				event.rejectDrop();
			}
		});
	}

	public final List getViews()
	{
		final List views = new ArrayList();
		for (int i = 0; i < tabs.getTabCount(); i++)
		{
			views.add(tabs.getComponentAt(i));
		}
		return views;
	}

	public final MenuBase getView()
	{
		return (MenuBase) tabs.getSelectedComponent();
	}

	public final void onViewAdded(final MenuBase view)
	{
		tabs.addTab(view.getName(), view);
	}

	public final void onViewRemoved(final MenuBase view)
	{
		tabs.remove(view);
	}

	public final void onViewChanged(final MenuBase view)
	{
		tabs.setSelectedComponent(view);
	}

	public final void onViewRepainted(final MenuBase view)
	{
		view.repaint();
	}
}
