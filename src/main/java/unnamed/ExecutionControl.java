/*
 * Controls whether a debuggee element runs. It reports the element's resume state and liveness,
 * resumes or suspends it (either of which can fail with ControlException), exposes its resume
 * lock, and keeps listeners for execution changes.
 */
package unnamed;

import com.beltavan.mirror.ControlException;

public interface ExecutionControl extends DebuggeeElement {

	public abstract ResumeState getResumeState();

	public abstract boolean isNotResumable();

	public abstract boolean isResumable();

	public abstract boolean isAlive();

	public abstract void resume() throws ControlException;

	public abstract void suspend() throws ControlException;

	public abstract ResumeLock getResumeLock();

	public abstract void addListener(ExecutionListener listener);

	public abstract void removeListener(ExecutionListener listener);

}
