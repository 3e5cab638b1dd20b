/*
 * Four execution states; copyOfValues returns a fresh array on each call.
 */
package unnamed;

public enum ResumeState {
	NOT_ALIVE,
	NOT_RESUMABLE,
	RESUMABLE,
	RUNNING;
	
	public static final ResumeState[] copyOfValues() {
		return values().clone();
	}
	
	public final boolean isResumable() {
		// True only for NOT_RESUMABLE and RESUMABLE.
		return this.equals(NOT_RESUMABLE) | this.equals(RESUMABLE);
	}
}
