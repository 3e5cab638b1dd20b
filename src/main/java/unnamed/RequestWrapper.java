package unnamed;

/**
 * Hands the session's reset handler on to the views.
 */
public final class RequestWrapper
{
	private final ResetHandler handler;

	private RequestWrapper(final ResetHandler handler)
	{
		this.handler = handler;
	}

	/**
	 * Wraps the given reset handler.
	 * @param handler the handler
	 * @return the wrapper
	 */
	public static RequestWrapper wrap(final ResetHandler handler)
	{
		return new RequestWrapper(handler);
	}
}
