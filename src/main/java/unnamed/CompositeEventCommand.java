/*
 * Decodes a composite event packet: a suspend policy byte, a thread id and an int count, then for
 * each event a kind byte, an int-prefixed list of request ids and a kind-specific body. Each body
 * class reads itself from the same input, so the switch must consume exactly the bytes that kind
 * carries; kinds 12, 13, 15, 16 and 17 have no body and get null data. writeTo always throws, so
 * the command can only be read.
 */
package unnamed;

import java.io.IOException;

/**
 * Reads a set of events; writing is not supported.
 */
public final class CompositeEventCommand extends Command2
{
    public int suspendPolicy;
    public long threadId;
    public RawEvent[] events;

    public CompositeEventCommand()
    {
        super();
    }

    public final void writeTo(TaggedDataOutput o) throws IOException
    {
        throw new UnsupportedOperationException();
    }

    public final void execute(final TaggedDataInput i)
            throws IOException
    {
        this.suspendPolicy = i.readByte();
        this.threadId = i.readObjectId();
        int count = i.readInt();
        // A negative count makes this allocation throw NegativeArraySizeException before any event
        // is read.
        events = new RawEvent[count];
        // keeps the previous event's details for unknown kinds
        EventData data = null;
        for (int k = 0; k < count; k++)
        {
            byte kind = i.readByte();
            // The id count comes first and sizes the array; the ids follow in order.
            long[] requestIds = new long[i.readInt()];
            for (int r = 0; r < requestIds.length; r++)
            {
                requestIds[r] = i.readRequestId();
            }

            // Each constructor below consumes its body from i, so the next pass starts at the
            // following event's kind byte.
            switch (kind)
            {
            case 7:
                data = new StepEventData(i);
                break;
            case 8:
                data = new MethodEntryEventData(i);
                break;
            case 9:
                data = new MethodExitEventData(i);
                break;
            case 10:
            case 11:
                data = new ExceptionEventData(i);
                break;
            case 12:
            case 13:
            case 15:
            case 16:
            case 17:
                data = null;
                break;
            case 14:
                data = new ReferenceTypeEventData(i);
                break;
            case 18:
            case 19:
                data = new MonitorEventData(i);
                break;
            case 20:
                data = new MonitorWaitCalledEventData(i);
                break;
            case 21:
                data = new MonitorWaitedEventData(i);
                break;
            case 22:
                data = new BreakpointEventData(i);
                break;
            case 23:
                data = new FieldAccessEventData(i);
                break;
            case 24:
                data = new FieldChangeEventData(i);
                break;
            // With assertions off, no body bytes are read here and decoding continues right after
            // the request ids.
            default:
                assert false : "illegal event kind";
                break;
            }
            // data may be null here for the body-less kinds.
            this.events[k] = new RawEvent(kind, data, requestIds);
        }
    }
}
