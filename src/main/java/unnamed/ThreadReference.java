/*
 * View of a debuggee thread giving its name, state, id, suspension and stack frames, plus
 * registration of method, exception and thread event listeners. Name, state, id and suspension
 * queries can throw ObjectCollectedException; frame queries can throw
 * IncompatibleThreadStateException, and a bad frame index throws IndexOutOfBoundsException.
 */
package unnamed;

import com.beltavan.mirror.IncompatibleThreadStateException;
import com.beltavan.mirror.ObjectCollectedException;

import java.util.List;

public interface ThreadReference extends ReferenceSource {

	String getName() throws ObjectCollectedException;

	Thread.State getState() throws ObjectCollectedException;

	int getId() throws ObjectCollectedException;

	boolean isSuspended() throws ObjectCollectedException;

	int getFrameCount() throws IncompatibleThreadStateException;

	Frame2 getFrame(int index) throws IncompatibleThreadStateException, IndexOutOfBoundsException;

	List getFrames() throws IncompatibleThreadStateException;

	void addMethodListener(MethodListener listener);

	void removeMethodListener(MethodListener listener);

	void addExceptionEventListener(ExceptionEventListener listener);

	void removeExceptionEventListener(ExceptionEventListener listener);

    void addThreadEventListener(ThreadEventListener listener);

    void removeThreadEventListener(ThreadEventListener listener);
}
