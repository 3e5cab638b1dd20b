package unnamed;

/**
 * A lock that keeps the debuggee from being resumed while it is held.
 */
public interface ResumeLock extends DebuggeeElement
{
	void acquire();

	void release();
}
