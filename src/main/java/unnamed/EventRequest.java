package unnamed;

import com.beltavan.mirror.ControlException;

public interface EventRequest extends Snapshot {

	public abstract ResumeState getSuspendPolicy();

	public abstract boolean isInitialized();

	public abstract boolean isResumable();

	public abstract boolean isPrepared();

	public abstract void stop() throws ControlException;

	public abstract void start() throws ControlException;

	public abstract ResumeLock getRequest();

	public abstract void addListener(ElementListener eventListener);

	public abstract void removeListener(ElementListener elementListener);

}
