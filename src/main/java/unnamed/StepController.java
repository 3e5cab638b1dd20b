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
        EventTypeListener, ThreadListener {
    private final ThreadReference thread;

    private final DebuggeeRequest resumeRequest;
    private final DebuggeeRequest pauseRequest;
    private final MethodFilterRequest listener;
    private final DebuggeeRequest filterRequest;

    private final StepStrategy stepIntoStrategy = new StepIntoStrategy(this, null);
    private final StepStrategy stepOverStrategy = new StepOverStrategy(this, null);
    private final StepStrategy stepOutStrategy = new StepOutStrategy(this, null);
    
    private StepStrategy currentStrategy = stepIntoStrategy;

    public StepController(Debuggee vm, final ThreadReference thread,
            final DebuggeeRequest filterRequest)
            throws IncompatibleThreadStateException {
        super(vm);
        if (thread == null) {
            throw new IllegalArgumentException();
        }
        if (!vm.equals(thread.getSnapshot())) {
            throw new DebuggeeMismatchException();
        }

        final EventRequest request = vm.getEventRequest();
        final ResumeLock guard = request.getRequest();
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
                loadLibrary("StepExecutionFilter", Arrays.asList(new String[] {
                        "stepOver", "stepIn", "stepOut", "stepLine", "stepMin",
                        "reset" }), "VVVVVV", Arrays
                        .asList(new ThreadReference[] { thread }));
            } catch (FunctionInvocationException e) {
                wrapDebuggeeDied(e);
                // status 2: the thread has no frame to step from
                throw new IncompatibleThreadStateException(e);
            } catch (InvalidFilterLibraryException e) {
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
        this.filterRequest = filterRequest;

        vm.getEvents().addStateListener(this);
        vm.getEvents().addEventTypeListener(this);

        resumeRequest = vm.getThreadRequests().resumeThread(thread);
        pauseRequest = vm.getThreadRequests().stopThread(thread);
        try {
            filterRequest.addFilter(this);
            listener = vm.getFilterContext().newObjectRef();
            pauseRequest.addFilter(listener);
        } catch (DebuggeeDiedException e) {
            vm.getEvents().removeStateListener(this);
            vm.getEvents().removeEventTypeListener(this);
            throw new IncompatibleThreadStateException(e);
        }
    }

    private static void wrapDebuggeeDied(MirrorException e)
            throws IncompatibleThreadStateException {
        DebuggeeDiedException wrapped = (DebuggeeDiedException) e
                .findCause(DebuggeeDiedException.class);
        if (wrapped != null) {
            throw new IncompatibleThreadStateException(
                    new ObjectCollectedException(wrapped));
        }
    }

    public final void removeListeners() throws DebuggeeDiedException {
        mirror.getEvents().removeStateListener(this);
        mirror.getEvents().removeEventTypeListener(this);
        resumeRequest.disable();
        pauseRequest.disable();
    }

    private void switchStrategy(StepStrategy s) throws DebuggeeDiedException {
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

    public final synchronized void onSession(final SessionEvent event) {
        if (event.matches(resumeRequest)) {
            currentStrategy.onEvent(event);
        }
    }

    public final synchronized void onView(final SelectableItem event) {
        if (event.matches(pauseRequest)) {
            currentStrategy.onEvent(event);
        }
    }

    public final synchronized void onEventType(final EventType event) {
        if (event.matches(filterRequest)) {
            currentStrategy.resume();
        }
    }

    public final void stepLine() throws DebuggeeDiedException {
        try {
            invokeFunction(getFunction("stepLine"), EMPTY_LIST);
        } catch (MirrorException e) {
            rethrowDebuggeeDied(e);
        }
    }

    public static DebuggeeRequest getResumeRequest(StepController controller) {
        return controller.resumeRequest;
    }

    public static DebuggeeRequest getPauseRequest(StepController controller) {
        return controller.pauseRequest;
    }

    public static DebuggeeRequest getFilterRequest(StepController controller) {
        return controller.filterRequest;
    }

    public static MethodFilterRequest getListener(StepController controller) {
        return controller.listener;
    }

    public static ThreadReference getThread(StepController controller) {
        return controller.thread;
    }
}
