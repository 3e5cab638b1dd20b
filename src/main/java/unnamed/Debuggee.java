package unnamed;

/**
 * The virtual machine being debugged.
 */
public class Debuggee
{
	private final EventRequest eventRequest;

	public Debuggee(final EventRequest eventRequest)
	{
		this.eventRequest = eventRequest;
	}

	/**
	 * Returns the run state of the debuggee.
	 * @return the run state
	 */
	public final EventRequest getEventRequest()
	{
		return eventRequest;
	}
}
