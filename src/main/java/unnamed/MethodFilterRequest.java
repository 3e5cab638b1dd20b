package unnamed;

import com.beltavan.mirror.DebuggeeDiedException;
import com.beltavan.mirror.IncompatibleThreadStateException;
import com.beltavan.mirror.MirrorException;

import java.util.Arrays;

public class MethodFilterRequest extends FunctionInvoker {
   /**
    * Loads the four filter functions of the "MethodFilter" library. A MirrorException during
    * loading goes through rethrowDebuggeeDied.
    */
   public MethodFilterRequest(Debuggee d) throws DebuggeeDiedException {
      super(d);
      try { // fetch the common filter methods
            loadLibrary("MethodFilter", Arrays.asList("filterByMethodName", "filterByMethodSignature",
              "filterByMethodDeclaringClass", "filterByStackDepth"), "VVVV", EMPTY_LIST);
      } catch (MirrorException e) {
            rethrowDebuggeeDied(e);
      }
   }

   /** Restricts the filter to the given stack depth. */
   public final void setStackDepth(int depth) throws DebuggeeDiedException {
      // The depth must be at least 1; 0 or less throws IllegalArgumentException.
      if (depth <= 0)
            throw new IllegalArgumentException("invalid stack depth");
      invokeFunctionQuietly(getFunction("filterByStackDepth"), new PrimitiveValue(this.mirror, new Item((byte) 'I', depth)));
   }

   /** Restricts the filter to the stack depth of the given frame: the frame count minus the frame's index. */
   public final void setFrame(Frame2 frame) throws IncompatibleThreadStateException, DebuggeeDiedException {
      // Frame count 10 and frame id 3 give depth 7. An id equal to the count gives 0 and is
      // rejected.
      setStackDepth(frame.getThread().getFrameCount() - frame.getFrameId());
   }

}
