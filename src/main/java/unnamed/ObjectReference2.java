/*
 * Mirrors one debuggee object by its id, sending object commands built by createPacket(6, ...)
 * that carry that id and turning a dead debuggee or error 4 into ObjectCollectedException. The
 * object's reference type is fetched once and cached, and getFieldValues checks the requested
 * fields against that type and its superclasses before asking for their values in one command. It
 * also listens to the debuggee's monitor events and passes on only those whose monitor equals this
 * object.
 */
package unnamed;

import com.beltavan.mirror.DebuggeeDiedException;
import com.beltavan.mirror.MirrorException;
import com.beltavan.mirror.ObjectCollectedException;
import com.beltavan.mirror.ReferenceTypeNotLoadedException;
import com.beltavan.mirror.ReferenceTypeNotPreparedException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObjectReference2 extends ListenerSupport implements ReferenceSource, MonitorListener
{
    public long objectId;

    private int number;
    private int disableCount;

    /** Caches the reference type of this object. */
    private Holder valueCache;

    public ObjectReference2(Debuggee vm, long id)
    {
        super(vm);

        number = 0;
        disableCount = 0;
        valueCache = new Holder();

        // Object ids must be positive; with assertions on, 0 or less fails here.
        assert id > 0;

        this.objectId = id;

        // Registers the debuggee's event source as supplier of MonitorListener events, which
        // arrive in the on... methods below.
        addSupplier(MonitorListener.class, vm.getEvents());
    }

    public void finalize() throws Throwable
    {
        // reports the object id and its disable count to the debuggee
        final CommandPacket packet = createPacket(1, 5);
        final LongIntArrayCommand command = (LongIntArrayCommand) packet.getPayload();

        command.setValues(new long[] {objectId});
        command.setCounts(new int[] {disableCount});

        resolve(packet);
        super.finalize();
    }

    public boolean equals(Object obj)
    {
        // Both the inherited check and the object id must match.
        if (obj instanceof ObjectReference2 && super.equals(obj))
            return objectId == ((ObjectReference2)obj).objectId;
        return false;
    }

    public int hashCode()
    {
        // Hashes only objectId, which agrees with equals because equal references share an id.
        return hashLong(objectId);
    }

    public String toString()
    {
        // Produces "count : type name", with a fixed text in place of the name when the type
        // cannot be read.
        String res = "";
        res+= getCount();
        res+= " : ";
        
        try
        {
            res+= getReference().getName();
        }
        catch (MirrorException e)
        {
            res+= "(unknown reference type)";
        }
        return res;
    }

    public synchronized int getCount()
    {
        // Zero means not yet fetched, so a model.count() result of 0 is fetched again on the next
        // call.
        if (number == 0)
            number = model.count();
        return number;
    }

    /**
     * Only counts calls locally; the count is sent in finalize.
     */
    public void disableCollection()
    {
        disableCount++;
    }

    /**
     * Returns whether the object has been garbage collected (6,3).
     */
    public boolean isCollected()
    {
        try
        {
            // A nonzero code other than 4 yields false; code 4 surfaces as
            // ObjectCollectedException and yields true.
            final ErrorReply reply = sendCommand(createCommand(3));
            return reply.getErrorCode() == 0 && ((BooleanReader) reply.getPayload()).value;
        }
        catch (ObjectCollectedException e)
        {
            return true;
        }
    }

    public NamedType getType() throws ObjectCollectedException
    {
        return getReference();
    }

    public ReferenceType getReference() throws ObjectCollectedException
    {
        // Locks on the cache so concurrent callers send the type command only once.
        synchronized(valueCache)
        {
            if (valueCache.isEmpty())
            {
                final CommandPacket packet = createCommand(1);
                final ErrorReply reply = sendCommand(packet);
                final int errorCode = reply.getErrorCode();
                switch (errorCode)
                {
                case 0:
                    final TaggedTypeReply result = (TaggedTypeReply) reply.getPayload();
                    valueCache.setData(model.getReferenceType(result.typeId, result.tag));
                    break;

                default:
                    // With a nonzero code the cache stays empty and the next call asks again.
                    report(reply);
                }
            }
             return (ReferenceType) valueCache.getData();
         }
    }

    public Value getFieldValue(FieldRef fld) throws ObjectCollectedException
    {
        final ArrayList list = new ArrayList();
        list.add(fld);

        // Goes through the batch path with a one-element list, so the same legality checks apply.
        return (Value) getFieldValues(list).get(fld);
    }

    public Map getFieldValues(List list) throws ObjectCollectedException
    {
        // the fields of the object's class and of its superclasses
        final List declaringFields = new ArrayList();
        try
        {
            // Walks up through ClassMirror superclasses; a type that is not a ClassMirror ends the
            // walk after its own fields.
            for (ReferenceType type = getReference(); type != null;
                    type = type instanceof ClassMirror ? ((ClassMirror) type).getSuperclass() : null)
                declaringFields.addAll(type.getFields());
        }
        catch (ReferenceTypeNotPreparedException exc)
        {
            // Type states that block the walk are reported as a collected object.
            throw new ObjectCollectedException("" + this);
        }
        catch (ReferenceTypeNotLoadedException exc)
        {
            throw new ObjectCollectedException("" + this);
        }

        final long[] fieldIds = new long[list.size()];
        final Map result = new HashMap();

        for (int i = 0; i < list.size(); i++)
        {
            final FieldRef fld = (FieldRef)list.get(i);
            boolean isLegal = false; // now check to see if the field is legal

            try
            {
                // A field is legal only if it is declared somewhere on the class chain and is not
                // static.
                isLegal =  declaringFields.contains(fld)
                        && (!fld.isStatic());
            }
            catch (ReferenceTypeNotLoadedException e)
            {
                throw new ObjectCollectedException("" + this);
            }

            if (!isLegal)
                throw new IllegalArgumentException(
                        "field (" + fld +
                        ") is not an instance field of this object reference (" +
                                this + ")");

            // fieldIds keeps the order of the list, and the reply values follow that order.
            fieldIds[i] = fld.key;
        }

        final CommandPacket packet = createCommand(2);
        ((LongArrayCommand)packet.getPayload()).setValues(fieldIds);

        final ErrorReply reply = sendCommand(packet);
        final int errorCode = reply.getErrorCode();
        switch (errorCode)
        {
        case 0:
            final ValuesReply payload = (ValuesReply) reply.getPayload();
            final Item[] values = payload.values;
            // Values are matched to fields by index; a field listed twice ends up as one map
            // entry.
            for (int i = 0; i < list.size(); i++)
                result.put(list.get(i), model.getValue(values[i]));
            break;

        case 19:
        case 50:
            assert false : "checked in data preparation";
            break;

        default:
            report(reply);
        }

        return result;
    }

    private CommandPacket createCommand(int command)
    {
        return createPacket(6, command);
    }

    /**
     * Every object command goes through here, so the object id is always set and a dead debuggee
     * or code 4 becomes ObjectCollectedException.
     */
    public ErrorReply sendCommand(CommandPacket packet) throws ObjectCollectedException
    {
        ((BaseCommand) packet.getPayload()).setObjectId(objectId);

        ErrorReply reply;
        try
        {
            reply = resolve(packet);
        }
        catch (DebuggeeDiedException e)
        {
            throw new ObjectCollectedException(e);
        }

        final int errorCode = reply.getErrorCode();
        switch (errorCode)
        {
        case 4 :
            throw new ObjectCollectedException("" + this);

        case 11:
        case 12:
            assert false;
            break;
        }

        return reply;
    }

    public void onContendedEnter(ContendedEnterEvent evt)
    {
        // Events for other monitors are dropped.
        if (equals(evt.getMonitor()))
            fire(evt);
    }

    public void onContendedEntered(MonitorContendedEnteredEvent evt)
    {
        if (equals(evt.getMonitor()))
            fire(evt);
    }

    public void onWait(MonitorWaitEvent evt)
    {
        if (equals(evt.getMonitor()))
            fire(evt);
    }

    public void onWaited(MonitorWaitEndEvent evt)
    {
        if (equals(evt.getMonitor()))
            fire(evt);
    }

}
