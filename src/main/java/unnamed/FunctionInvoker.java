package unnamed;

import com.beltavan.mirror.DebuggeeDiedException;
import com.beltavan.mirror.MirrorException;
import com.beltavan.mirror.ObjectCollectedException;
import com.beltavan.mirror.filter.FunctionInvocationException;
import com.beltavan.mirror.filter.InvalidFilterLibraryException;
import com.beltavan.mirror.filter.InvalidRemoteAccessibleFunctionException;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class FunctionInvoker implements Renderable2 {

    public Debuggee mirror;
    private Function function;
    public static final List EMPTY_LIST = Collections.emptyList();

    public FunctionInvoker(Debuggee mirror) {
        this.mirror = mirror;
    }

    public final void loadLibrary(String jarFileName, List arguments1, CharSequence arguments2, List results) throws InvalidFilterLibraryException, InvalidRemoteAccessibleFunctionException, ObjectCollectedException, FunctionInvocationException {
        byte[] jarData;
        try {
            jarData = mirror.getNatives().readResource(jarFileName);
        } catch (DebuggeeDiedException e) {
            throw new InvalidFilterLibraryException(e);
        } catch (IOException e) {
            throw new InvalidFilterLibraryException(e);
        }

        MirrorFactory context = mirror.getFilterContext();
        function = context.loadFilter(jarFileName, jarData, arguments1, arguments2).bind(results);
    }

    public final SymbolLocation getFunction(String functionName) {
        return function.getLibrary().lookup(functionName);
    }

    public final ObjectReference invokeFunction(SymbolLocation functionName, List arguments) throws FunctionInvocationException, ObjectCollectedException {
        return function.invoke(functionName, arguments);
    }

    public final void invokeFunction(SymbolLocation location, ObjectReference arg) throws FunctionInvocationException, ObjectCollectedException {
        invokeFunction(location, Arrays.asList(new ObjectReference[]{arg}));
    }

    public final void invokeFunctionQuietly(SymbolLocation functionName, ObjectReference argument) throws DebuggeeDiedException {
        if (!(argument instanceof ReferenceSource)) {
            try {
                invokeFunction(functionName, argument);
            } catch (MirrorException e) {
                rethrowDebuggeeDied(e);
            }
        } else {
            throw new IllegalArgumentException("only primitives allowed here");
        }
    }

    public static void rethrowDebuggeeDied(MirrorException exception) throws DebuggeeDiedException {
        DebuggeeDiedException ex = (DebuggeeDiedException) exception.findCause(DebuggeeDiedException.class);
        if (ex == null) {
            throw new IllegalStateException("wrong exception cause: must be DebuggeeDied", exception);
        }
        throw ex;
    }

    public final Debuggee getSnapshot() {
        return mirror;
    }

    /**
     * Returns the binding of the library, which event requests attach (15,4).
     */
    public final Function getBinding() {
        return function;
    }
}
