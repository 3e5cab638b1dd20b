package unnamed;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JComponent;

/**
 * Base of the views that a {@link ViewFrame} shows in its view areas.
 */
public abstract class ViewBase extends JComponent
{
	/**
	 * The session object the view works for.
	 */
	public final Object owner;

	/**
	 * The view area that holds this view, if any.
	 */
	public ViewContainer viewContainer;

	/**
	 * Creates a view for the given session object.
	 * @param owner the session object
	 */
	public ViewBase(final EditorActions owner)
	{
		this.owner = owner;
	}

	/**
	 * Returns whether views may be closed.
	 * @return true
	 */
	public static boolean isCloseAllowed()
	{
		return true;
	}

	/**
	 * Returns the key of the view area that this view belongs to.
	 * @return one of {@link EditorActions#MAIN}, {@link EditorActions#INFO}, {@link EditorActions#IO}
	 */
	public Object getKey()
	{
		// Views go to the main area unless they override this.
		return EditorActions.MAIN;
	}

	/**
	 * Returns the component that gets the focus of this view.
	 * @return the component
	 */
	public Component getComponent()
	{
		// Subclasses return the inner component that should take the focus, such as a tree.
		return this;
	}

	/**
	 * Returns the view's action for the given key ({@link EditorActions#CUT} and so on).
	 * @param key the action key
	 * @return the action, or <code>null</code> if the view does not offer it
	 */
	public Action getAction(final Object key)
	{
		return null;
	}

	/**
	 * Returns the frame that shows this view.
	 * @return the frame, or <code>null</code>
	 */
	public final ViewFrame getFrame()
	{
		// null until the view is placed in an area.
		return viewContainer != null ? viewContainer.frame : null;
	}

	/**
	 * Shows this view in its area and gives it the focus.
	 */
	public final void activate()
	{
		// Needs viewContainer and its frame; for a view that has not been placed, this throws
		// NullPointerException.
		viewContainer.onViewChanged(this);
		getComponent().requestFocusInWindow();
		getFrame().setActiveView(this);
	}

	/**
	 * Called when the view has been removed from its frame.
	 */
	public void detach()
	{
	}
}
