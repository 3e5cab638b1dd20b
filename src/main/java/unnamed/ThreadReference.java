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

	void addStateListener(ThreadListener listener);

	void removeStateListener(ThreadListener listener);

	void addModelListener(ModelListener listener);

	void removeModelListener(ModelListener listener);

    void addModelListener2(ModelListener2 listener);

    void removeModelListener2(ModelListener2 listener);
}
