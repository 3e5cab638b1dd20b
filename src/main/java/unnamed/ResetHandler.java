package unnamed;

/**
 * Called to reset a part of the user interface to its initial state.
 */
public interface ResetHandler
{
	void reset();
}
