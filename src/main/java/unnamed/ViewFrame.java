/*
 * Frame that owns one or more view areas and tracks which view is active. A focus listener
 * registered with the current keyboard focus manager walks up from each new focus owner to the
 * nearest ViewBase belonging to this frame and makes that view active. Adding a view puts it in
 * the area chosen for its key. Removing a view activates a remaining one or clears the active
 * view.
 */
package unnamed;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;

public abstract class ViewFrame extends JFrame
{
	public ViewBase activeView;

	public ViewFrame()
	{
		// The anonymous listener is never stored; it stays reachable through the focus manager
		// registration made in its initializer.
		new PropertyChangeListener()
		{
			private KeyboardFocusManager focusManager;

			{
				focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
				focusManager.addPropertyChangeListener("focusOwner", this);
			}

			@Override
			public final void propertyChange(final PropertyChangeEvent evt)
			{
				ViewBase newActiveView = null;
				// When focus moves outside every view of this frame, the active view stays
				// unchanged.
				if ((newActiveView = viewOf(focusManager.getFocusOwner())) != null)
				{
					setActiveView(newActiveView);
				}
			}

			private ViewBase viewOf(final Component comp)
			{
				if (comp == null)
				{
					return null;
				}
				if (comp instanceof ViewBase)
				{
					final ViewBase view = (ViewBase) comp;
					// A ViewBase that is not in this frame's areas ends the search with null; the
					// walk does not continue to its parents.
					if (ViewFrame.this.allViews().contains(view))
					{
						return view;
					} else
					{
						return null;
					}
				} else
				{
					return viewOf(comp.getParent());
				}
			}
		};
	}

	public abstract List viewAreas();

	public final ViewContainer primaryArea()
	{
		final List areas = viewAreas();
		// The first area is the primary one; with assertions disabled, an empty list throws
		// IndexOutOfBoundsException at get.
		assert areas.size() > 0 : "at least one view area is to provide";
		return (ViewContainer) areas.get(0);
	}

	public ViewContainer areaFor(final Object object)
	{
		// Non-final, so a subclass can route objects to other areas; by default everything goes to
		// the primary area.
		return primaryArea();
	}

	public final void attach(final ViewContainer area)
	{
		Preconditions2.requireNonNull("area", area);
		// An area points to at most one frame; detach only clears that reference.
		if (area.frame != null)
		{
			detach(area);
		}
		area.frame = this;
	}

	public static void detach(final ViewContainer area)
	{
		area.frame = null;
	}

	public final void addView(final ViewBase view)
	{
		areaFor(view.getKey()).setView(view);
		view.activate();
	}

	public final List allViews()
	{
		final List result = new ArrayList();
		for (final ViewContainer area : (List<ViewContainer>) viewAreas())
		{
			result.addAll(area.getViews());
		}

		return result;
	}

	public final void setActiveView(final ViewBase newActiveView)
	{
		if (newActiveView != activeView)
		{
			final ViewBase oldActiveView = activeView;
			activeView = newActiveView;
			ViewContainer container;
			// The previous view's container is told first, then the new view's container, then
			// property listeners receive "activeView".
			if (oldActiveView != null && (container = oldActiveView.viewContainer) != null)
			{
				container.onViewRepainted(oldActiveView);
			}
			if (activeView != null)
			{
				activeView.viewContainer.onViewChanged(activeView);
			}
			firePropertyChange("activeView", oldActiveView, activeView);
		}
	}

	public final void removeView(final ViewBase view)
	{
		Preconditions2.requireEqual("no view of this frame", this, view.getFrame());
		// The view the container now reports is the replacement candidate; if it is null, the
		// first area that reports a view supplies the candidate instead.
		ViewBase newView = view.viewContainer.getView();
		view.viewContainer = null;
		if (newView == null)
		{
			for (final Iterator iterator = viewAreas().iterator(); iterator.hasNext();)
			{
				final ViewContainer area = (ViewContainer) iterator.next();
				if ((newView = area.getView()) != null)
				{
					break;
				}
			}

		}
		view.detach();
		// With no candidate the active view is cleared; otherwise the candidate is activated.
		if (newView == null)
		{
			setActiveView(null);
		} else
		{
			newView.activate();
		}
	}
}
