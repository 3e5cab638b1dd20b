package unnamed;

import com.beltavan.mirror.MirrorException;

import java.util.logging.Level;

import javax.swing.SwingUtilities;

/**
 * Drives the state of a thread: reloads it each time the debuggee stops, marks
 * it running when the debuggee runs again, and runs actions on the thread's
 * frames while it is stopped.
 */
public final class ThreadDriver extends ExecutionTracker implements StepListener
{
	private final ThreadState state;
	private final ThreadReference thread;
	private final ResetHandler resetHandler;

	/**
	 * The step the thread is to make when the debuggee is continued;
	 * <code>null</code>: run to a breakpoint.
	 */
	public StepKind stepMode;

	/**
	 * The step request of the thread (7) and its controller, made for the first step mode.
	 */
	private DebuggeeRequest stepRequest;
	private StepController stepper;

	/**
	 * @param resetHandler keeps the session stopped at a step of the thread
	 */
	public ThreadDriver(final ThreadState state, final ThreadReference thread, final ResetHandler resetHandler)
	{
		// The execution control tells execute whether the debuggee is stopped.
		super(thread.getDebuggee().getExecutionControl());
		this.state = state;
		this.thread = thread;
		this.resetHandler = resetHandler;
	}

	public final void onResumable()
	{
		state.reloadState();
		if (stepper == null && stepMode != null)
		{
			// the mode was chosen where the thread had no frame to step from
			setStepMode(stepMode);
		}
	}

	public final void onRunning()
	{
		state.refreshState();
	}

	/**
	 * Runs an action on the frames of the thread if the debuggee is stopped.
	 */
	public final void execute(final Runnable action)
	{
		if (control.isResumable())
		{
			action.run();
		}
	}

	public final void setStepMode(final StepKind mode)
	{
		stepMode = mode;
		final Debuggee debuggee = thread.getDebuggee();
		try
		{
			// The request and its controller are made once, for the first non-null mode; the
			// listener is added along with the controller.
			if (stepper == null)
			{
				if (mode == null)
				{
					return;
				}
				// If the controller could not be made, the request is kept, so a retry reuses it
				// rather than making a second one.
				if (stepRequest == null)
				{
					stepRequest = debuggee.getEventRequestFactory().createStepRequest(thread);
				}
				stepper = new StepController(debuggee, thread, stepRequest);
				debuggee.getEvents().addStepListener(this);
			}
			if (mode == null)
			{
				// no mode: the strategy that keeps no requests, and no steps
				stepper.stepInto();
				stepRequest.disable();
				return;
			}
			// Enabled again here, since a null mode leaves it disabled.
			stepRequest.enable();
			switch (mode)
			{
			case STEP_IN:
				stepper.stepInto();
				break;
			case STEP_OVER:
				stepper.stepOver();
				break;
			case STEP_OUT:
				stepper.stepOut();
				break;
			}
		} catch (final MirrorException e)
		{
			// stepMode was set before the try, so when no controller could be made, onResumable
			// tries this mode again.
			Debuggee.LOGGER.log(Level.FINE, "no step mode " + mode, e);
		}
	}

	/**
	 * Keeps the session stopped at a step of the thread; entries and exits of
	 * methods on the way do not stop it.
	 */
	public final void onStep(final StepEvent event)
	{
		// Step events of other requests are ignored. The reset runs on the Swing thread, not on
		// the thread that delivers the event.
		if (event.matches(stepRequest))
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public final void run()
				{
					resetHandler.reset();
				}
			});
		}
	}

	/**
	 * Stops following the thread and stepping it.
	 */
	@Override
	public final void dispose()
	{
		// Fields are cleared as they are released, so a second dispose does nothing more; a
		// debuggee that has already ended only gets logged.
		super.dispose();
		try
		{
			if (stepper != null)
			{
				thread.getDebuggee().getEvents().removeStepListener(this);
				stepper.removeListeners();
				stepper = null;
			}
			if (stepRequest != null)
			{
				stepRequest.delete();
				stepRequest = null;
			}
		} catch (final MirrorException e)
		{
			Debuggee.LOGGER.log(Level.FINE, "debuggee ended", e);
		}
	}
}
