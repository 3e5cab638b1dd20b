package unnamed;

/**
 * Makes the step toggles of the threads: the step kind selected in a thread's
 * group is the step mode of the thread.
 */
public final class StepService
{
	/**
	 * Returns the step toggles of a thread.
	 * @param state the state of the thread
	 * @return a group that sets the thread's step mode when its selection changes
	 */
	public final ToggleGroup createGroup(final ThreadState state)
	{
		return new ToggleGroup()
		{
			@Override
			public final void onChange()
			{
				state.setStepMode(current);
			}
		};
	}
}
