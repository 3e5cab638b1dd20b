package unnamed;

/**
 * Makes the controls that select a frame of a thread's stack: top is the
 * frame the thread runs in (0), bottom the first frame of the thread, up
 * the caller of the current frame, down the frame it called.
 */
public final class FrameService
{
	/**
	 * Returns the control that selects the frame in the given direction.
	 * @param state the state of the thread
	 * @param direction the direction from the current frame
	 * @return the control; inactive until it is enabled
	 */
	public final ToggleModel createControl(final ThreadState state, final FrameDirection direction)
	{
		return new ToggleModel()
		{
			public final void notifyChange()
			{
				state.selectFrame(indexOf(state, direction));
			}
		};
	}

	private static int indexOf(final ThreadState state, final FrameDirection direction)
	{
		switch (direction)
		{
		case TOP:
			return 0;
		case UP:
			return state.getCurrentFrameIndex() + 1;
		case DOWN:
			return state.getCurrentFrameIndex() - 1;
		default:
			return state.getFrameCount() - 1;
		}
	}
}
