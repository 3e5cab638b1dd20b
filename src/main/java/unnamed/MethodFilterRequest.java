package unnamed;

import com.beltavan.mirror.DebuggeeDiedException;
import com.beltavan.mirror.MirrorException;

import java.util.Arrays;

public class MethodFilterRequest extends FunctionInvoker implements Filterable {
   static { MethodFilterRequest.class.desiredAssertionStatus(); }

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
      if (depth <= 0)
            throw new IllegalArgumentException("invalid stack depth");
      invokeFunctionQuietly(getFunction("filterByStackDepth"), this.mirror.mirrorOf(depth));
   }

}
