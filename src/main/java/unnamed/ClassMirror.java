/*
 * Mirrors a class of the debuggee and fetches its superclass lazily, caching it in a holder so the
 * debuggee is asked at most once per mirror. Writer serializes a location followed by a field id
 * and a tagged value.
 */
package unnamed;

import com.beltavan.mirror.ReferenceTypeNotLoadedException;

import java.io.IOException;

public class ClassMirror extends Location implements Positionable {

    /**
     * Holds the superclass once fetched; created empty in the constructor.
     */
    private Holder superHolder;
    
    public ClassMirror(final Debuggee vm, final long ref) {
        super(vm, ref);
        superHolder = new Holder();
    }
    
    @Override
    public final ClassMirror getSuperclass() throws ReferenceTypeNotLoadedException {
    	// Locking the holder makes concurrent callers wait for one request instead of each sending
    	// the command.
    	synchronized (superHolder) {
    		if (superHolder.isEmpty()) {
    			// Asks the debuggee for the superclass id; an id of 0 means there is none.
    			final ErrorReply reply = send(createCommand(4, 1));
    			
    			// A nonzero error code goes to handleError and nothing is stored in the holder.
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

    /**
     * Writes the inherited location data first, then the field id, then the tagged item; that
     * order is what a reader of this payload sees.
     */
    public static final class Writer extends Location.Writer {

        private long fieldId;
        private Item item;

        public final Writer setFieldId(final long fieldId) {
            this.fieldId = fieldId;
            return this;
        }

        public final Writer setItem(final Item item) {
            this.item = item;
            return this;
        }

        public final void write(final TaggedDataOutput tdo) throws IOException {
            super.write(tdo);
            tdo.writeId(fieldId);
            tdo.writeTaggedValue(item);
        }
    }
}
