package unnamed;

import java.util.Iterator;

/**
 * Makes the code view of a thread: one view per thread.
 */
public final class DynamicCodeViewFactory extends NamedViewFactory
{
	public static final ViewCreator instance = new DynamicCodeViewFactory();

	public DynamicCodeViewFactory()
	{
		super(Resources2.getString("viewFactory.code.name"), null);
	}

	/**
	 * Returns the code view of the thread that the frame shows, or a new one.
	 */
	public final ViewBase createView(final Object target, final Tagged2 source)
	{
		// The target must be a ThreadReference and the source an EditorActions.
		final ThreadReference thread = (ThreadReference) target;
		final EditorActions session = (EditorActions) source;
		// A view is reused only when the selection is a view frame that already shows this thread;
		// otherwise a new view is made.
		if (session.getSelection() instanceof ViewFrame)
		{
			for (final Iterator i = ((ViewFrame) session.getSelection()).allViews().iterator(); i.hasNext();)
			{
				final Object view = i.next();
				if (view instanceof DynamicCodeView && ((DynamicCodeView) view).thread.equals(thread))
				{
					return (ViewBase) view;
				}
			}
		}
		return new DynamicCodeView(thread, session);
	}
}
