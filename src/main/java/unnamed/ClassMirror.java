package unnamed;

import com.beltavan.mirror.ReferenceTypeNotLoadedException;

public class ClassMirror extends Location implements Positionable {

    private Holder superHolder;
    
    public ClassMirror(final Debuggee vm, final long ref) {
        super(vm, ref);
        superHolder = new Holder();
    }
    
    @Override
    public final ClassMirror getSuperclass() throws ReferenceTypeNotLoadedException {
    	synchronized (superHolder) {
    		if (superHolder.isEmpty()) {
    			// Asks the debuggee for the superclass id; an id of 0 means there is none.
    			final ErrorReply reply = send(createCommand(4, 1));
    			
    			if (reply.getErrorCode() == 0) {
			        final LongReader data = (LongReader) reply.getPayload();
			        final long ref = data.value;
			        if (ref == 0L) {
			        	superHolder.setData(null);
			        }
			        else {
			            final ClassMirror type = (ClassMirror) model.getReferenceType(ref, 1);
			            superHolder.setData(type);
			        }
    			}
    			else {
    				handleError(reply);
    			}
    		}
    		
			return (ClassMirror) superHolder.getData();
    	}
    }
}
