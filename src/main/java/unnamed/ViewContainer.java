package unnamed;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JComponent;

/**
 * Base implementation of containers that manage {@link ViewBase} views. Sub
 * classes handle the addition, removal and changes of the contained views.
 */
public abstract class ViewContainer extends JComponent
{
    public ViewFrame frame;

    /**
     * Creates a new <tt>ViewContainer</tt>.
     */
    public ViewContainer()
    {
        super();
        // The layout is set here for every container, before any view is added.
        setLayout(new BorderLayout());
    }

    /**
     * @return The list of child <tt>ViewBase</tt>s contained within this
     *         <tt>ViewContainer</tt>.
     */
    public abstract List getViews();

    /**
     * @return The current view.
     */
    public abstract ViewBase getView();

    /**
     * Moves the given view into this container, removing it from its previous
     * container.
     */
    public final void setView(ViewBase view)
    {
        Preconditions2.requireNonNull("view", view);
        ViewContainer oldContainer;
        // Moving a view to the container it is already in is a no-op and fires no callbacks.
        if ((oldContainer = view.viewContainer) != this)
        {
            if (oldContainer != null)
            {
                // The old container only gets onViewRemoved; its frame is not told and
                // isCloseAllowed is not consulted.
                oldContainer.onViewRemoved(view);
            }
            // The field is set before onViewAdded, so the callback already sees this container.
            view.viewContainer = this;
            onViewAdded(view);
        }
    }

    /**
     * Removes a view from this area of views, if removal is allowed, and
     * notifies the frame.
     * 
     * @param view
     *          the view to be removed, may not be <code>null</code>
     * @return Whether the removal of the view from this area of views was allowed
     *         and completed.
     */
    public final boolean removeView(ViewBase view)
    {
        // The view must currently belong to this container.
        Preconditions2.requireEqual("not the view area of the given view", this,
                view.viewContainer);
        // Permission is asked once for all views, not for the given view.
        if (ViewBase.isCloseAllowed())
        {
            // view.viewContainer is left pointing at this container.
            onViewRemoved(view);
            // A container without a frame only runs its own callback.
            if (frame != null)
            {
                frame.removeView(view);
            }
            return true;
        }
        return false;
    }

    /**
     * Abstract method that is called when a view is added.
     * 
     * @param view
     *          the view being added
     */
    public abstract void onViewAdded(ViewBase view);

    /**
     * Abstract method that is called when a view is removed.
     * 
     * @param view
     *          the view being removed
     */
    public abstract void onViewRemoved(ViewBase view);

    /**
     * Abstract method that is called when a view is changed.
     * 
     * @param view
     *          the view being changed
     */
    public abstract void onViewChanged(ViewBase view);

    /**
     * Abstract method that is called when a view is to be repainted.
     * 
     * @param view
     *          the view being repainted
     */
    public abstract void onViewRepainted(ViewBase view);
}
