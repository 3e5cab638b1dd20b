/*
 * Groups services created together in the constructor: a class and method finder over the project
 * model, a step service, a frame service and a code provider that receives the hub itself. It also
 * builds per-thread objects (ThreadState, ThreadModel, ThreadDriver, CodeLocation), passing along
 * either itself or its reset handler. It keeps a toggle that can be set later.
 */
package unnamed;

import com.beltavan.mirror.MirrorException;

public final class ServiceHub
{
	public final CodeProvider codeProvider;
	public final StepService stepService;
	public final FrameService frameService;
	public final ClassMethodFinder finder;
	public final ResetHandler resetHandler;
	/**
	 * Null until setToggle is called.
	 */
	private ToggleGroup.Toggle toggle;

	public ServiceHub(final ProjectModel model, final ResetHandler resetHandler)
	{
		this.resetHandler = resetHandler;
		finder = new ClassMethodFinder(model);
		stepService = new StepService();
		frameService = new FrameService();
		// Created last because it is handed this hub, whose other services are assigned by that
		// point.
		codeProvider = new CodeProvider(this);
	}

	public final ThreadState threadState(final ThreadReference thread)
	{
		return new ThreadState(thread, this);
	}

	public final ThreadModel threadModel(final ThreadReference thread, final EditorActions session)
	{
		return new ThreadModel(thread, this, session);
	}

	public final ToggleGroup.Toggle getToggle()
	{
		return toggle;
	}

	public final ResetHandler getResetHandler()
	{
		return resetHandler;
	}

	public final void setToggle(final ToggleGroup.Toggle value)
	{
		toggle = value;
	}

	public final ThreadDriver request(final ThreadState state, final ThreadReference thread)
	{
		return new ThreadDriver(state, thread, resetHandler);
	}

	public final StepButtonStates stepButtons()
	{
		return StepButtonStates.INSTANCE;
	}

	public final CodeProvider getCodeProvider()
	{
		return codeProvider;
	}

	public final StepService getStepService()
	{
		return stepService;
	}

	public final FrameService getFrameService()
	{
		return frameService;
	}

	public final CodeLocation locate(final ThreadState threadState) throws MirrorException
	{
		// Each call builds a new snapshot from the thread's current frame; a MirrorException
		// raised while reading that frame propagates to the caller.
		return new CodeLocation(threadState);
	}

	public final ClassMethodFinder getFinder()
	{
		return finder;
	}
}
