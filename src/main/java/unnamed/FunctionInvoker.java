/*
 * Loads a filter library's bytes from the debuggee, binds it with fixed arguments, then looks up
 * and invokes its functions through that binding. loadLibrary must run before getFunction,
 * invokeFunction or getBinding, since they all use the binding it stores, which is null until
 * then. Mirror failures during quiet invocation are narrowed to a debuggee-died exception or
 * turned into an IllegalStateException.
 */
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
    private FilterBinding binding;
    public static final List EMPTY_LIST = Collections.emptyList();

    public FunctionInvoker(Debuggee mirror) {
        this.mirror = mirror;
    }

    /**
     * Read failures, including the debuggee dying, are wrapped as InvalidFilterLibraryException; a
     * successful load replaces any earlier binding.
     */
    public final void loadLibrary(String libraryName, List functionNames, CharSequence returnTypes, List bindArguments) throws InvalidFilterLibraryException, InvalidRemoteAccessibleFunctionException, ObjectCollectedException, FunctionInvocationException {
        byte[] jarData;
        try {
            jarData = mirror.getNatives().readResource(libraryName);
        } catch (DebuggeeDiedException e) {
            throw new InvalidFilterLibraryException(e);
        } catch (IOException e) {
            throw new InvalidFilterLibraryException(e);
        }

        MirrorFactory context = mirror.getFilterContext();
        binding = context.loadFilter(libraryName, jarData, functionNames, returnTypes).bind(bindArguments);
    }

    public final FilterFunction getFunction(String functionName) {
        return binding.getLibrary().lookup(functionName);
    }

    public final Value invokeFunction(FilterFunction function, List arguments) throws FunctionInvocationException, ObjectCollectedException {
        return binding.invoke(function, arguments);
    }

    /**
     * Wraps the single argument in a one-element list and discards the returned value.
     */
    public final void invokeFunction(FilterFunction function, Value arg) throws FunctionInvocationException, ObjectCollectedException {
        invokeFunction(function, Arrays.asList(new Value[]{arg}));
    }

    /**
     * A ReferenceSource argument gets IllegalArgumentException. Any MirrorException goes through
     * rethrowDebuggeeDied, so callers see only DebuggeeDiedException or IllegalStateException.
     */
    public final void invokeFunctionQuietly(FilterFunction function, Value argument) throws DebuggeeDiedException {
        if (!(argument instanceof ReferenceSource)) {
            try {
                invokeFunction(function, argument);
            } catch (MirrorException e) {
                rethrowDebuggeeDied(e);
            }
        } else {
            throw new IllegalArgumentException("only primitives allowed here");
        }
    }

    /**
     * Always throws: the DebuggeeDiedException that findCause returns, or an IllegalStateException
     * wrapping the original when it returns null.
     */
    public static void rethrowDebuggeeDied(MirrorException exception) throws DebuggeeDiedException {
        DebuggeeDiedException ex = (DebuggeeDiedException) exception.findCause(DebuggeeDiedException.class);
        if (ex == null) {
            throw new IllegalStateException("wrong exception cause: must be DebuggeeDied", exception);
        }
        throw ex;
    }

    public final Debuggee getDebuggee() {
        return mirror;
    }

    /**
     * Returns the binding of the library, which event requests attach (15,4).
     */
    public final FilterBinding getBinding() {
        return binding;
    }
}
