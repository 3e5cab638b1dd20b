package unnamed;

/**
 * Something that runs until it is stopped.
 */
public interface Stoppable
{
	/**
	 * Ends the run; what a second call does is up to the implementation.
	 */
	void stop();
}
