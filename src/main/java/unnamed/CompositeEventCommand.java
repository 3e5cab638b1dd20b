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
        int j = i.readInt();
        events = new RawEvent[j];
        // keeps the previous event's details for unknown kinds
        Node n = null;
        for (int k = 0; k < j; k++)
        {
            byte b = i.readByte();
            int m;
            long[] l = new long[m = i.readInt()];
            for (int o = 0; o < m; o++)
            {
                l[o] = i.readRequestId();
            }

            switch (b)
            {
            case 7:
                n = new StepEventData(i);
                break;
            case 8:
                n = new MethodEntryEventData(i);
                break;
            case 9:
                n = new MethodExitEventData(i);
                break;
            case 10:
            case 11:
                n = new ExceptionEventData(i);
                break;
            case 12:
            case 13:
            case 15:
            case 16:
            case 17:
                n = null;
                break;
            case 14:
                n = new ReferenceTypeEventData(i);
                break;
            case 18:
            case 19:
                n = new MonitorEventData(i);
                break;
            case 20:
                n = new MonitorWaitCalledEventData(i);
                break;
            case 21:
                n = new MonitorWaitedEventData(i);
                break;
            case 22:
                n = new BreakpointEventData(i);
                break;
            case 23:
                n = new FieldAccessEventData(i);
                break;
            case 24:
                n = new FieldChangeEventData(i);
                break;
            default:
                assert false : "illegal event kind";
                break;
            }
            this.events[k] = new RawEvent(b, n, l);
        }
    }
}
