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

    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        return false;
    }

    public final Arguments createStepRequest(ThreadReference thread) throws IncompatibleThreadStateException
    {
        if (thread == null)
            throw new IllegalArgumentException();

        final long threadId = threadId(thread);
        final GridCell packet = newCommand();
        ((EventModifierCommand) packet.getPayload()).withCount(threadId);
        final ErrorReply reply = sendCommand(packet);
        checkAndThrow(reply);

        return new Arguments(model, extractId(reply), StepEvent.class);
    }

    public final Arguments createMethodEntryRequest(ThreadReference thread) throws IncompatibleThreadStateException
    {
        final long threadId = threadId(thread);
        final GridCell packet = newCommand();
        ((EventModifierCommand) packet.getPayload()).withConditional(threadId);
        final ErrorReply reply = sendCommand(packet);
        checkAndThrow(reply);

        return new Arguments(model, extractId(reply), MethodEntryEvent.class);
    }

    public final Arguments createMethodExitRequest(ThreadReference thread) throws IncompatibleThreadStateException
    {
        final long threadId = threadId(thread);
        final GridCell packet = newCommand();
        ((EventModifierCommand) packet.getPayload()).withThread(threadId);
        final ErrorReply reply = sendCommand(packet);
        checkAndThrow(reply);

        return new Arguments(model, extractId(reply), MethodExitEvent.class);
    }

    public final Arguments createExceptionRequest(ThreadReference thread) throws IncompatibleThreadStateException
    {
        final long threadId = threadId(thread);
        final GridCell packet = newCommand();
        ((EventModifierCommand) packet.getPayload()).withClassOnly(threadId);
        final ErrorReply reply = sendCommand(packet);
        checkAndThrow(reply);

        return new Arguments(model, extractId(reply), ThrowEvent.class);
    }

    public final Arguments createThreadStartRequest() throws DebuggeeDiedException
    {
        Arguments result = null;
        final GridCell packet = newCommand();
        ((EventModifierCommand) packet.getPayload()).withStep();
        try
        {
            final ErrorReply reply = sendCommand(packet);
            if (reply.getErrorCode() != 0)
                Debuggee.report(reply);
            result = new Arguments(model, extractId(reply), ThreadStartEvent.class);
        }
        catch (IncompatibleThreadStateException e)
        {
            final DebuggeeDiedException cause = (DebuggeeDiedException) e.findCause(DebuggeeDiedException.class);
            assert cause != null;
            throw cause;
        }
        return result;
    }

    public final Arguments createThreadDeathRequest(ThreadReference thread) throws IncompatibleThreadStateException
    {
        final long threadId = threadId(thread);
        final GridCell packet = newCommand();
        ((EventModifierCommand) packet.getPayload()).withClassMatch(threadId);
        final ErrorReply reply = sendCommand(packet);
        checkAndThrow(reply);

        return new Arguments(model, extractId(reply), ThreadDeathEvent.class);
    }

    public final Arguments createClassPrepareRequest(ThreadReference thread) throws IncompatibleThreadStateException
    {
        final long threadId = threadId(thread);
        final GridCell packet = newCommand();
        ((EventModifierCommand) packet.getPayload()).withClassExclude(threadId);
        final ErrorReply reply = sendCommand(packet);
        checkAndThrow(reply);

        return new Arguments(model, extractId(reply), ClassPrepareEvent.class);
    }

    public final Arguments createBreakpointRequest(ThreadReference thread, SourceLocation location) throws IncompatibleThreadStateException, ReferenceTypeNotLoadedException
    {
        final long threadId = threadId(thread);
        if (!model.equals(location.getMethod().getDebuggee()))
            throw new DebuggeeMismatchException();
        
        final long codeIndex = location.codeIndex;
        if (codeIndex == -1)
            throw new IllegalArgumentException("native method");

        final long classId = location.getMethod().declaringType.typeId;
        final long methodId = location.getMethod().key;

        final GridCell packet = newCommand();
        ((EventModifierCommand) packet.getPayload()).withLocation(threadId, classId, methodId, codeIndex);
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
        case 20:
            assert false;
            break;
        case 21:
            assert false;
            break;
        case 0 :
            break;
        default:
            Debuggee.report(reply);
        }

        return new Arguments(model, extractId(reply), BreakpointHitEvent.class);
    }

    /**
     * Creates a request for the changes of a field (kind 24).
     */
    public final Arguments createFieldModificationRequest(ThreadReference thread, FieldRef field) throws IncompatibleThreadStateException, ReferenceTypeNotLoadedException
    {
        return newFieldRequest(thread, field, false);
    }

    /**
     * Creates a request for the accesses of a field (kind 23).
     */
    public final Arguments createFieldAccessRequest(ThreadReference thread, FieldRef field) throws IncompatibleThreadStateException, ReferenceTypeNotLoadedException
    {
        return newFieldRequest(thread, field, true);
    }

    private Arguments newFieldRequest(ThreadReference thread, FieldRef field, boolean access) throws IncompatibleThreadStateException, ReferenceTypeNotLoadedException
    {
        final long threadId = threadId(thread);
        if (!model.equals(field.getDebuggee()))
            throw new DebuggeeMismatchException();

        final long fieldId = field.key;
        final long typeId = ((Location)field.getReferenceType()).typeId;

        final GridCell packet = newCommand();
        if (access)
            ((EventModifierCommand) packet.getPayload()).withField(threadId, typeId, fieldId);
        else
            ((EventModifierCommand) packet.getPayload()).withException(threadId, typeId, fieldId);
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

        return new Arguments(model, extractId(reply), access ? AccessWatchpointEvent.class : ValueHolder3.class);
    }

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

    private void checkAndThrow(ErrorReply reply) throws IncompatibleThreadStateException
    {
        checkReply(reply);
        if (reply.getErrorCode() != 0)
            Debuggee.report(reply);
    }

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
                throw new IncompatibleThreadStateException(e);
            }
            
            if (state.equals(Thread.State.TERMINATED))
                throw new IncompatibleThreadStateException("thread has finishs execution");
    
            result = ((ThreadRef) thread).objectId;
        }
        return result;
    }

    private ErrorReply sendCommand(GridCell packet) throws IncompatibleThreadStateException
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

    private GridCell newCommand()
    {
        return createPacket(15, 1);
    }

    private static long extractId(ErrorReply reply)
    {
        return ((FieldReader.Reply)reply.getPayload()).id;
    }

}
