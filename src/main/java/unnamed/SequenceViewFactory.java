/*
 * Makes sequence diagram views through one shared instance. The target must be a thread and the
 * session an editor session, since createView casts both.
 */
package unnamed;

import com.beltavan.gui.ViewInstantiationException;
import com.beltavan.uml.ModellerException;

/**
 * Makes the sequence diagram of a thread.
 */
public final class SequenceViewFactory extends NamedViewFactory
{
	public static final ViewCreator instance = new SequenceViewFactory();

	public SequenceViewFactory()
	{
		super(Resources2.getString("viewFactory.sequence.name"), null);
	}

	public final ViewBase createView(final Object target, final Tagged2 session) throws ViewInstantiationException
	{
		try
		{
			return new SequenceDiagramView((ThreadReference) target, (EditorActions) session);
		}
		catch (final ModellerException e)
		{
			// A modeller failure is turned into a view-instantiation failure carrying the text of
			// its cause, or its own text when it has no cause.
			throw new ViewInstantiationException(e.getCause() != null ? e.getCause().toString() : e.toString());
		}
	}
}
