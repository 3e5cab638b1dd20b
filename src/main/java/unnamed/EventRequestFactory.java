/*
 * Builds debuggee event requests of several kinds by filling one command packet per request with
 * an event modifier, sending it and wrapping the reply's id in a DebuggeeRequest tied to the
 * matching event class. Each create method follows the same path: threadId checks the thread,
 * newCommand makes the packet, sendCommand turns a dead debuggee into
 * IncompatibleThreadStateException, and the reply's error code is checked before extractId reads
 * the id. Breakpoint and field requests also require the location or field to belong to this
 * debuggee and map code 3 to ReferenceTypeNotLoadedException.
 */
package unnamed;

import com.beltavan.mirror.DebuggeeDiedException;
import com.beltavan.mirror.DebuggeeMismatchException;
import com.beltavan.mirror.IncompatibleThreadStateException;
import com.beltavan.mirror.ObjectCollectedException;
import com.beltavan.mirror.ReferenceTypeNotLoadedException;

/**
 * Creates the event requests of a debuggee (15,1); a request starts disabled.
 */
public class EventRequestFactory extends ModelElement implements LocatableRequest
{
    public EventRequestFactory(Debuggee session)
    {
        super(session);
    }

    /**
     * Equality is identity only, so two factories for one session are unequal.
     */
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        return false;
    }

    /**
     * Unlike the other thread-taking methods, a null thread is refused here instead of becoming id
     * 0.
     */
    public final DebuggeeRequest createStepRequest(ThreadReference thread) throws IncompatibleThreadStateException
    {
        if (thread == null)
            throw new IllegalArgumentException();

        final long threadId = threadId(thread);
        final CommandPacket packet = newCommand();
        ((EventModifierCommand) packet.getPayload()).forStep(threadId);
        final ErrorReply reply = sendCommand(packet);
        checkAndThrow(reply);

        return new DebuggeeRequest(model, extractId(reply), StepEvent.class);
    }

    public final DebuggeeRequest createMethodEntryRequest(ThreadReference thread) throws IncompatibleThreadStateException
    {
        // A null thread passes through threadId as 0.
        final long threadId = threadId(thread);
        final CommandPacket packet = newCommand();
        ((EventModifierCommand) packet.getPayload()).forMethodEntry(threadId);
        final ErrorReply reply = sendCommand(packet);
        checkAndThrow(reply);

        return new DebuggeeRequest(model, extractId(reply), MethodEntryEvent.class);
    }

    public final DebuggeeRequest createMethodExitRequest(ThreadReference thread) throws IncompatibleThreadStateException
    {
        final long threadId = threadId(thread);
        final CommandPacket packet = newCommand();
        ((EventModifierCommand) packet.getPayload()).forMethodExit(threadId);
        final ErrorReply reply = sendCommand(packet);
        checkAndThrow(reply);

        return new DebuggeeRequest(model, extractId(reply), MethodExitEvent.class);
    }

    public final DebuggeeRequest createExceptionRequest(ThreadReference thread) throws IncompatibleThreadStateException
    {
        final long threadId = threadId(thread);
        final CommandPacket packet = newCommand();
        ((EventModifierCommand) packet.getPayload()).forException(threadId);
        final ErrorReply reply = sendCommand(packet);
        checkAndThrow(reply);

        return new DebuggeeRequest(model, extractId(reply), ThrowEvent.class);
    }

    /**
     * Takes no thread and skips checkReply, so any nonzero code, 4 included, goes straight to
     * Debuggee.report.
     */
    public final DebuggeeRequest createThreadStartRequest() throws DebuggeeDiedException
    {
        DebuggeeRequest result = null;
        final CommandPacket packet = newCommand();
        ((EventModifierCommand) packet.getPayload()).forThreadStart();
        try
        {
            final ErrorReply reply = sendCommand(packet);
            if (reply.getErrorCode() != 0)
                Debuggee.report(reply);
            result = new DebuggeeRequest(model, extractId(reply), ThreadStartEvent.class);
        }
        catch (IncompatibleThreadStateException e)
        {
            // sendCommand wraps a DebuggeeDiedException in IncompatibleThreadStateException;
            // unwrapping it here keeps the declared throws clause.
            final DebuggeeDiedException cause = (DebuggeeDiedException) e.findCause(DebuggeeDiedException.class);
            assert cause != null;
            throw cause;
        }
        return result;
    }

    public final DebuggeeRequest createThreadDeathRequest(ThreadReference thread) throws IncompatibleThreadStateException
    {
        final long threadId = threadId(thread);
        final CommandPacket packet = newCommand();
        ((EventModifierCommand) packet.getPayload()).forThreadEnd(threadId);
        final ErrorReply reply = sendCommand(packet);
        checkAndThrow(reply);

        return new DebuggeeRequest(model, extractId(reply), ThreadDeathEvent.class);
    }

    public final DebuggeeRequest createClassPrepareRequest(ThreadReference thread) throws IncompatibleThreadStateException
    {
        final long threadId = threadId(thread);
        final CommandPacket packet = newCommand();
        ((EventModifierCommand) packet.getPayload()).forClassPrepare(threadId);
        final ErrorReply reply = sendCommand(packet);
        checkAndThrow(reply);

        return new DebuggeeRequest(model, extractId(reply), ClassPrepareEvent.class);
    }

    public final DebuggeeRequest createBreakpointRequest(ThreadReference thread, SourceLocation location) throws IncompatibleThreadStateException, ReferenceTypeNotLoadedException
    {
        final long threadId = threadId(thread);
        // A location from another debuggee throws DebuggeeMismatchException before any packet is
        // built.
        if (!model.equals(location.getMethod().getDebuggee()))
            throw new DebuggeeMismatchException();
        
        final long codeIndex = location.codeIndex;
        // Code index -1 is refused with the message "native method".
        if (codeIndex == -1)
            throw new IllegalArgumentException("native method");

        // The breakpoint is addressed by the declaring type's id, the method key and the code
        // index, all taken from the location's method.
        final long classId = location.getMethod().declaringType.typeId;
        final long methodId = location.getMethod().key;

        final CommandPacket packet = newCommand();
        ((EventModifierCommand) packet.getPayload()).forBreakpoint(threadId, classId, methodId, codeIndex);
        final ErrorReply reply = sendCommand(packet);
        // checkReply runs first, so code 4 leaves before this switch; code 0 is the only success
        // path.
        checkReply(reply);
        switch (reply.getErrorCode())
        {
        case 3 : throw new ReferenceTypeNotLoadedException();
        case 5 :
            assert false;
            break;

        case 7:
            assert false;
            break;
        case 20:
            assert false;
            break;
        case 21:
            assert false;
            break;
        case 0 :
            break;
        default:
            // Codes not listed above are handed to Debuggee.report.
            Debuggee.report(reply);
        }

        return new DebuggeeRequest(model, extractId(reply), BreakpointHitEvent.class);
    }

    /**
     * Creates a request for the changes of a field (kind 24).
     */
    public final DebuggeeRequest createFieldModificationRequest(ThreadReference thread, FieldRef field) throws IncompatibleThreadStateException, ReferenceTypeNotLoadedException
    {
        return newFieldRequest(thread, field, false);
    }

    /**
     * Creates a request for the accesses of a field (kind 23).
     */
    public final DebuggeeRequest createFieldAccessRequest(ThreadReference thread, FieldRef field) throws IncompatibleThreadStateException, ReferenceTypeNotLoadedException
    {
        return newFieldRequest(thread, field, true);
    }

    /**
     * Shared by the access and modification requests; access picks both the modifier command and
     * the returned event class, AccessWatchpointEvent for access and ValueHolder3 for
     * modification.
     */
    private DebuggeeRequest newFieldRequest(ThreadReference thread, FieldRef field, boolean access) throws IncompatibleThreadStateException, ReferenceTypeNotLoadedException
    {
        final long threadId = threadId(thread);
        if (!model.equals(field.getDebuggee()))
            throw new DebuggeeMismatchException();

        final long fieldId = field.key;
        // The field's reference type is cast to Location to read its type id; any other type
        // throws ClassCastException.
        final long typeId = ((Location)field.getReferenceType()).typeId;

        final CommandPacket packet = newCommand();
        if (access)
            ((EventModifierCommand) packet.getPayload()).forFieldAccess(threadId, typeId, fieldId);
        else
            ((EventModifierCommand) packet.getPayload()).forFieldModification(threadId, typeId, fieldId);
        final ErrorReply reply = sendCommand(packet);
        checkReply(reply);
        switch (reply.getErrorCode())
        {
        case 3 : throw new ReferenceTypeNotLoadedException();
        case 5 :
            assert false;
            break;

        case 7:
            assert false;
            break;
        case 19:
            assert false;
            break;
        case 0 :
            break;
        default:
            Debuggee.report(reply);
        }

        return new DebuggeeRequest(model, extractId(reply), access ? AccessWatchpointEvent.class : ValueHolder3.class);
    }

    /**
     * Only code 4 throws, as an IncompatibleThreadStateException wrapping
     * ObjectCollectedException; every other code, 0 included, falls through for the caller to
     * judge.
     */
    private static void checkReply(ErrorReply reply) throws IncompatibleThreadStateException
    {
        switch (reply.getErrorCode())
        {
        case 4:
            throw new IncompatibleThreadStateException(new ObjectCollectedException());

        case 12:
            assert false;
            break;

        case 14:
            assert false;
            break;
        }
    }

    /**
     * Used by the plain thread-filter requests: after checkReply, any nonzero code goes to
     * Debuggee.report.
     */
    private void checkAndThrow(ErrorReply reply) throws IncompatibleThreadStateException
    {
        checkReply(reply);
        if (reply.getErrorCode() != 0)
            Debuggee.report(reply);
    }

    /**
     * Returns 0 for a null thread; otherwise the thread must belong to this debuggee and not be
     * TERMINATED, and its object id is returned.
     */
    private long threadId(ThreadReference thread) throws IncompatibleThreadStateException
    {
        long result = 0;
        if (thread != null)
        {
            if (!model.equals(thread.getDebuggee()))
                throw new DebuggeeMismatchException();

            Thread.State state;
            try
            {
                state = thread.getState();
            }
            catch (ObjectCollectedException e)
            {
                // A collected thread object is raised as a thread-state problem, keeping the
                // callers' exception type.
                throw new IncompatibleThreadStateException(e);
            }
            
            if (state.equals(Thread.State.TERMINATED))
                throw new IncompatibleThreadStateException("thread has finishs execution");
    
            // Cast to ThreadRef to read objectId; a ThreadReference of another class throws
            // ClassCastException.
            result = ((ThreadRef) thread).objectId;
        }
        return result;
    }

    /**
     * DebuggeeDiedException becomes the cause of an IncompatibleThreadStateException, which
     * createThreadStartRequest later unwraps.
     */
    private ErrorReply sendCommand(CommandPacket packet) throws IncompatibleThreadStateException
    {
        try
        {
            return resolve(packet);
        }
        catch (DebuggeeDiedException e)
        {
            throw new IncompatibleThreadStateException(e);
        }
    }

    private CommandPacket newCommand()
    {
        return createPacket(15, 1);
    }

    /**
     * Reads the id from the reply payload as a FieldReader.Reply, so the payload must be of that
     * type.
     */
    private static long extractId(ErrorReply reply)
    {
        return ((FieldReader.Reply)reply.getPayload()).id;
    }

}
