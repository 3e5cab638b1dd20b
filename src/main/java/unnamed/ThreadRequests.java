package unnamed;

import com.beltavan.mirror.DebuggeeDiedException;
import com.beltavan.mirror.DebuggeeMismatchException;
import com.beltavan.mirror.IncompatibleThreadStateException;
import com.beltavan.mirror.ObjectCollectedException;
import com.beltavan.mirror.ReferenceTypeNotLoadedException;

/**
 * implementation as mirror for VM-operations
 */
public class ThreadRequests extends ModelElement implements LocatableRequest
{
    public ThreadRequests(Debuggee session)
    {
        super(session);
    }

    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        return false;
    }

    public final DebuggeeRequest suspendThread(ThreadReference thread) throws IncompatibleThreadStateException
    {
        if (thread == null)
            throw new IllegalArgumentException();

        final long threadId = threadId(thread);
        final CommandPacket packet = newCommand();
        ((EventModifierCommand) packet.getPayload()).forStep(threadId);
        final ErrorReply reply = sendCommand(packet);
        checkAndThrow(reply);

        return new DebuggeeRequest(model, extractId(reply), EventType.class);
    }

    public final DebuggeeRequest resumeThread(ThreadReference thread) throws IncompatibleThreadStateException
    {
        final long threadId = threadId(thread);
        final CommandPacket packet = newCommand();
        ((EventModifierCommand) packet.getPayload()).forMethodEntry(threadId);
        final ErrorReply reply = sendCommand(packet);
        checkAndThrow(reply);

        return new DebuggeeRequest(model, extractId(reply), SessionEvent.class);
    }

    public final DebuggeeRequest stopThread(ThreadReference thread) throws IncompatibleThreadStateException
    {
        final long threadId = threadId(thread);
        final CommandPacket packet = newCommand();
        ((EventModifierCommand) packet.getPayload()).forMethodExit(threadId);
        final ErrorReply reply = sendCommand(packet);
        checkAndThrow(reply);

        return new DebuggeeRequest(model, extractId(reply), SelectableItem.class);
    }

    public final DebuggeeRequest interruptThread(ThreadReference thread) throws IncompatibleThreadStateException
    {
        final long threadId = threadId(thread);
        final CommandPacket packet = newCommand();
        ((EventModifierCommand) packet.getPayload()).forException(threadId);
        final ErrorReply reply = sendCommand(packet);
        checkAndThrow(reply);

        return new DebuggeeRequest(model, extractId(reply), CodeSource.class);
    }

    public final DebuggeeRequest getAllThreads() throws DebuggeeDiedException
    {
        DebuggeeRequest result = null;
        final CommandPacket packet = newCommand();
        ((EventModifierCommand) packet.getPayload()).forThreadStart();
        try
        {
            final ErrorReply reply = sendCommand(packet);
            if (reply.getErrorCode() != 0)
                Debuggee.report(reply);
            result = new DebuggeeRequest(model, extractId(reply), GroupChangeEvent.class);
        }
        catch (IncompatibleThreadStateException e)
        {
            final DebuggeeDiedException cause = (DebuggeeDiedException) e.findCause(DebuggeeDiedException.class);
            assert cause != null;
            throw cause;
        }
        return result;
    }

    public final DebuggeeRequest getThreadState(ThreadReference thread) throws IncompatibleThreadStateException
    {
        final long threadId = threadId(thread);
        final CommandPacket packet = newCommand();
        ((EventModifierCommand) packet.getPayload()).forThreadEnd(threadId);
        final ErrorReply reply = sendCommand(packet);
        checkAndThrow(reply);

        return new DebuggeeRequest(model, extractId(reply), ItemSource.class);
    }

    public final DebuggeeRequest getThreadGroup(ThreadReference thread) throws IncompatibleThreadStateException
    {
        final long threadId = threadId(thread);
        final CommandPacket packet = newCommand();
        ((EventModifierCommand) packet.getPayload()).forClassPrepare(threadId);
        final ErrorReply reply = sendCommand(packet);
        checkAndThrow(reply);

        return new DebuggeeRequest(model, extractId(reply), ClassViewSource.class);
    }

    public final DebuggeeRequest invokeMethod(ThreadReference source, SourceLocation method) throws IncompatibleThreadStateException, ReferenceTypeNotLoadedException
    {
        final long sourceId = threadId(source);
        if (!model.equals(method.getMethod().getSnapshot()))
            throw new DebuggeeMismatchException();
        
        final long codeIndex = method.codeIndex;
        if (codeIndex == -1)
            throw new IllegalArgumentException("native method");

        final long classId = method.getMethod().location.typeId;
        final long methodId = method.getMethod().key;

        final CommandPacket packet = newCommand();
        ((EventModifierCommand) packet.getPayload()).forBreakpoint(sourceId, classId, methodId, codeIndex);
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

        return new DebuggeeRequest(model, extractId(reply), Pointable.class);
    }

    /**
     * Creates a request for the changes of a field (kind 24).
     */
    public final DebuggeeRequest newInstance(ThreadReference source, FieldRef ctor) throws IncompatibleThreadStateException, ReferenceTypeNotLoadedException
    {
        return newFieldRequest(source, ctor, false);
    }

    /**
     * Creates a request for the accesses of a field (kind 23).
     */
    public final DebuggeeRequest watchFieldAccess(ThreadReference source, FieldRef field) throws IncompatibleThreadStateException, ReferenceTypeNotLoadedException
    {
        return newFieldRequest(source, field, true);
    }

    private DebuggeeRequest newFieldRequest(ThreadReference source, FieldRef ctor, boolean access) throws IncompatibleThreadStateException, ReferenceTypeNotLoadedException
    {
        final long sourceId = threadId(source);
        if (!model.equals(ctor.getSnapshot()))
            throw new DebuggeeMismatchException();

        final long ctorId = ((FieldRef) ctor).key;
        final long frameId = ((Location)ctor.getReferenceType()).typeId;

        final CommandPacket packet = newCommand();
        if (access)
            ((EventModifierCommand) packet.getPayload()).forFieldAccess(sourceId, frameId, ctorId);
        else
            ((EventModifierCommand) packet.getPayload()).forFieldModification(sourceId, frameId, ctorId);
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

        return new DebuggeeRequest(model, extractId(reply), access ? TextSource.class : ValueHolder3.class);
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
            if (!model.equals(thread.getSnapshot()))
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
        return makeRange(15, 1);
    }

    private static long extractId(ErrorReply reply)
    {
        return ((FieldReader.Reply)reply.getPayload()).id;
    }

}
