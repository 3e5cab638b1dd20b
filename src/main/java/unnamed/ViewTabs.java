package unnamed;

import java.awt.BorderLayout;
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
