/*
 * Drives stepping of one suspended, live debuggee thread by loading a remote step-execution filter
 * library for it. Each step mode is delegated to a StepStrategy. The controller registers itself
 * for method and step events and passes on only those matching its own method entry, method exit
 * and step requests to the current strategy. The strategies in turn enable and disable those
 * requests and set the method filter frame through the static accessors. Strategy switches and
 * event dispatch all synchronize on the controller, so an event is not handled while the strategy
 * is being swapped.
 */
package unnamed;

import com.beltavan.mirror.DebuggeeDiedException;
import com.beltavan.mirror.DebuggeeMismatchException;
import com.beltavan.mirror.IncompatibleThreadStateException;
import com.beltavan.mirror.MirrorException;
import com.beltavan.mirror.ObjectCollectedException;
import com.beltavan.mirror.filter.FunctionInvocationException;
import com.beltavan.mirror.filter.InvalidFilterLibraryException;
import com.beltavan.mirror.filter.InvalidRemoteAccessibleFunctionException;

import java.util.Arrays;

public class StepController extends FunctionInvoker implements
        StepListener, MethodListener {
    private final ThreadReference thread;

    private final DebuggeeRequest methodEntryRequest;
    private final DebuggeeRequest methodExitRequest;
    private final MethodFilterRequest methodFilter;
    private final DebuggeeRequest stepRequest;

    private final StepStrategy stepIntoStrategy = new StepIntoStrategy(this, null);
    private final StepStrategy stepOverStrategy = new StepOverStrategy(this, null);
    private final StepStrategy stepOutStrategy = new StepOutStrategy(this, null);
    
    /**
     * Starts as step-into, but its enter() does not run until a step method is called.
     */
    private StepStrategy currentStrategy = stepIntoStrategy;

    public StepController(Debuggee vm, final ThreadReference thread,
            final DebuggeeRequest stepRequest)
            throws IncompatibleThreadStateException {
        super(vm);
        // Validation happens before any listener or request is created, so a rejected thread
        // leaves nothing registered.
        if (thread == null) {
            throw new IllegalArgumentException();
        }
        if (!vm.equals(thread.getDebuggee())) {
            throw new DebuggeeMismatchException();
        }

        final ExecutionControl request = vm.getExecutionControl();
        final ResumeLock guard = request.getResumeLock();
        // The resume lock is held while suspension, thread state and library loading are checked,
        // and it is released in finally even when a check throws.
        guard.acquire();
        try {
            if (!request.isResumable()) {
                throw new IncompatibleThreadStateException(
                        "thread is not suspended");
            }

            final Thread.State state;
            try {
                state = thread.getState();
            } catch (ObjectCollectedException e) {
                throw new IncompatibleThreadStateException(e);
            }
            if (state.equals(Thread.State.NEW)
                    || state.equals(Thread.State.TERMINATED)) {
                throw new IncompatibleThreadStateException(
                        "thread is not alive");
            }

            try {
                // Loads the StepExecutionFilter library for this thread and registers the six
                // functions that stepLine and the strategies later fetch by name.
                loadLibrary("StepExecutionFilter", Arrays.asList(new String[] {
                        "stepOver", "stepIn", "stepOut", "stepLine", "stepMin",
                        "reset" }), "VVVVVV", Arrays
                        .asList(new ThreadReference[] { thread }));
            } catch (FunctionInvocationException e) {
                wrapDebuggeeDied(e);
                // status 2: the thread has no frame to step from
                throw new IncompatibleThreadStateException(e);
            } catch (InvalidFilterLibraryException e) {
                // A died debuggee is reported as IncompatibleThreadStateException; other library
                // failures only trip assertions.
                wrapDebuggeeDied(e);
                assert false;
            } catch (InvalidRemoteAccessibleFunctionException e) {
                assert false;
            } catch (ObjectCollectedException e) {
                throw new IncompatibleThreadStateException(e);
            }
        } finally {
            guard.release();
        }

        this.thread = thread;
        this.stepRequest = stepRequest;

        // Listeners are added before the requests and filter are set up, and they are removed
        // again if the debuggee dies during that setup.
        vm.getEvents().addMethodListener(this);
        vm.getEvents().addStepListener(this);

        methodEntryRequest = vm.getEventRequestFactory().createMethodEntryRequest(thread);
        methodExitRequest = vm.getEventRequestFactory().createMethodExitRequest(thread);
        try {
            stepRequest.addFilter(this);
            methodFilter = vm.getFilterContext().newMethodFilter();
            methodExitRequest.addFilter(methodFilter);
        } catch (DebuggeeDiedException e) {
            vm.getEvents().removeMethodListener(this);
            vm.getEvents().removeStepListener(this);
            throw new IncompatibleThreadStateException(e);
        }
    }

    /**
     * Searches the cause chain for DebuggeeDiedException. If one is found, it is thrown wrapped in
     * ObjectCollectedException inside IncompatibleThreadStateException. Otherwise the method
     * returns, and the caller chooses its own handling.
     */
    private static void wrapDebuggeeDied(MirrorException e)
            throws IncompatibleThreadStateException {
        DebuggeeDiedException wrapped = (DebuggeeDiedException) e
                .findCause(DebuggeeDiedException.class);
        if (wrapped != null) {
            throw new IncompatibleThreadStateException(
                    new ObjectCollectedException(wrapped));
        }
    }

    /**
     * Unregisters this controller and disables the entry and exit requests; the step request and
     * its filter are left as they are.
     */
    public final void removeListeners() throws DebuggeeDiedException {
        mirror.getEvents().removeMethodListener(this);
        mirror.getEvents().removeStepListener(this);
        methodEntryRequest.disable();
        methodExitRequest.disable();
    }

    private void switchStrategy(StepStrategy s) throws DebuggeeDiedException {
        // The old strategy's exit runs before the new one's enter, so request states set by the
        // old mode are restored first; calling the same step method twice exits and re-enters that
        // strategy.
        currentStrategy.exit();
        currentStrategy = s;
        currentStrategy.enter();
    }

    public final synchronized void stepInto() throws DebuggeeDiedException {
        switchStrategy(stepIntoStrategy);
    }

    public final synchronized void stepOver() throws DebuggeeDiedException {
        switchStrategy(stepOverStrategy);
    }

    public final synchronized void stepOut() throws DebuggeeDiedException {
        switchStrategy(stepOutStrategy);
    }

    public final synchronized void onMethodEntry(final MethodEntryEvent event) {
        if (event.matches(methodEntryRequest)) {
            currentStrategy.onEvent(event);
        }
    }

    public final synchronized void onMethodExit(final MethodExitEvent event) {
        if (event.matches(methodExitRequest)) {
            currentStrategy.onEvent(event);
        }
    }

    public final synchronized void onStep(final StepEvent event) {
        if (event.matches(stepRequest)) {
            // Only a step event from this controller's request resumes the current strategy; of
            // the three strategies, only step-out acts on it.
            currentStrategy.resume();
        }
    }

    public final void stepLine() throws DebuggeeDiedException {
        try {
            // Runs the stepLine function directly without changing strategy, and it is not
            // synchronized with strategy switches.
            invokeFunction(getFunction("stepLine"), EMPTY_LIST);
        } catch (MirrorException e) {
            rethrowDebuggeeDied(e);
        }
    }

    /**
     * These static accessors give the strategy classes access to the controller's private
     * requests, filter and thread.
     */
    public static DebuggeeRequest getMethodEntryRequest(StepController controller) {
        return controller.methodEntryRequest;
    }

    public static DebuggeeRequest getMethodExitRequest(StepController controller) {
        return controller.methodExitRequest;
    }

    public static DebuggeeRequest getStepRequest(StepController controller) {
        return controller.stepRequest;
    }

    public static MethodFilterRequest getMethodFilter(StepController controller) {
        return controller.methodFilter;
    }

    public static ThreadReference getThread(StepController controller) {
        return controller.thread;
    }
}
