package unnamed;

import de.ralrotra.Common;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.Map;

import javax.swing.table.TableModel;

/**
 * The model of a thread's code view: the code of the selected frame with its
 * instruction pointer, the location, the variables of the frame, and the
 * controls of the frames and steps. Follows the thread each time it stops.
 */
public final class ThreadModel extends ThreadFrameKeys implements LocationSink, PropertyChangeListener
{
	public final ThreadState state;
	private final ServiceHub hub;
	private final EditorActions session;
	private final NameValueTableModel variables = new NameValueTableModel();
	private final ValueHolder label = new ValueHolder("");
	private final ToggleGroup steps;
	private final Map frameControls = Common.newHashMap();

	/**
	 * Opens the source file of the frame in a source code view, at the
	 * frame's line.
	 */
	private final ToggleModel openSource = new ToggleModel()
	{
		// If the file cannot be read, its error shows in the selection and no view opens.
		public final void notifyChange()
		{
			try
			{
				final SourceCodeView view = new SourceCodeView(source, session);
				// Uses the line last given to setLine.
				view.editor.setLine(line);
				session.setView(view);
			} catch (final IOException e)
			{
				session.getSelection().showError(e.getMessage());
			}
		}
	};

	private AnnotatedLines code;
	private DataSource source;
	private int line;

	/**
	 * @param thread the thread
	 * @param hub the services of the view
	 * @param session the session, which shows the views
	 */
	public ThreadModel(final ThreadReference thread, final ServiceHub hub, final EditorActions session)
	{
		this.hub = hub;
		this.session = session;
		// The step group and frame controls are made for this state, so it must exist first.
		state = hub.threadState(thread);
		steps = hub.getStepService().createGroup(state);
		for (final FrameDirection direction : FrameDirection.values())
		{
			frameControls.put(direction, hub.getFrameService().createControl(state, direction));
		}
		// Reloaded before the code is built, so the code shows the current frame.
		state.reloadState();
		code = hub.getCodeProvider().buildCode(state, variables, label, this);
		hub.stepButtons().updateAll(this, state);
		// Added last, so changes fired during construction never reach a half-built model.
		state.addChangeListener(this);
	}

	/**
	 * Stops following the thread.
	 */
	public final void dispose()
	{
		// Removed before the state is disposed, so changes fired while disposing don't reach this
		// model.
		state.removeChangeListener(this);
		state.dispose();
	}

	public final void propertyChange(final PropertyChangeEvent event)
	{
		// Only a new current frame rebuilds the code; every change updates the step buttons and
		// notifies listeners.
		if ("current-frame".equals(event.getPropertyName()))
		{
			code = hub.getCodeProvider().buildCode(state, variables, label, this);
		}
		hub.stepButtons().updateAll(this, state);
		fireStateChanged();
	}

	public final void setSource(final DataSource source)
	{
		this.source = source;
		// The open-source control is active only while there is a source to open.
		openSource.setActive(source != null);
	}

	public final void setLine(final int line)
	{
		// Not checked here; it is read when the source view opens.
		this.line = line;
	}

	public final TableModel getTableModel()
	{
		return variables;
	}

	public final String getLabel()
	{
		return (String) label.value;
	}

	public final ToggleGroup.Toggle getStepToggle(final StepKind step)
	{
		return steps.getEntry(step);
	}

	public final Observable getOpenSourceControl()
	{
		return openSource;
	}

	public final Observable getFrameControl(final FrameDirection direction)
	{
		return (Observable) frameControls.get(direction);
	}

	public final AnnotatedLines getCode()
	{
		return code;
	}
}
