package unnamed;

import java.io.IOException;

/**
 * Reads a set of events; writing is not supported.
 */
public final class CqClosure4 extends Command2
{
    public int kind;
    public long timestamp;
    public EventRecord[] events;

    public CqClosure4()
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
        this.kind = i.readByte();
        this.timestamp = i.readObjectId();
        int j = i.readInt();
        events = new EventRecord[j];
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
                n = new Node()
                {
                    public int kind;
                    public long time;
                    public long value;
                    public long offset;

                    {
                        this.kind = i.readByte();
                        this.time = i.readClassId();
                        this.value = i.readMethodId();
                        this.offset = i.readLong();
                    }
                };
                break;
            case 8:
                n = new Node()
                {
                    public int kind;
                    public long time;
                    public long value;
                    public long offset;

                    {
                        this.kind = i.readByte();
                        this.time = i.readClassId();
                        this.value = i.readMethodId();
                        this.offset = i.readLong();
                    }
                };
                break;
            case 9:
                n = new FWClosure11(i)
                {
                    public Item value;
                    public boolean hasValue;

                    {
                        this.hasValue = i.readBoolean();
                        this.value = !this.hasValue ? i.readItem() : null;
                    }
                };
                break;
            case 10:
                n = new Node()
                {
                    public long time;
                    public long value;
                    public long byCount;
                    public long ofCount;

                    {
                        i.readByte();
                        this.time = i.readClassId();
                        this.value = i.readMethodId();
                        this.byCount = i.readLong();
                        this.ofCount = i.readObjectId();
                    }
                };
                break;
            case 11:
                n = new Node()
                {
                    public long time;
                    public long value;
                    public long byCount;
                    public long ofCount;

                    {
                        i.readByte();
                        this.time = i.readClassId();
                        this.value = i.readMethodId();
                        this.byCount = i.readLong();
                        this.ofCount = i.readObjectId();
                    }
                };
                break;
            case 12:
            case 13:
            case 15:
            case 16:
            case 17:
                n = null;
                break;
            case 14:
                n = new Node()
                {
                    public int kind;
                    public long time;

                    {
                        this.kind = i.readByte();
                        this.time = i.readClassId();
                        i.readByte();
                        i.readValue();
                        i.readValue();
                    }
                };
                break;
            case 18:
                n = new Node()
                {
                    public int kind;
                    public long time;

                    {
                        this.kind = i.readByte();
                        this.time = i.readObjectId();
                    }
                };
                break;
            case 19:
                n = new Node()
                {
                    public int kind;
                    public long time;

                    {
                        this.kind = i.readByte();
                        this.time = i.readObjectId();
                    }
                };
                break;
            case 20:
                n = new FWClosure(i)
                {
                    public long value;

                    {
                        this.value = i.readLong();
                    }
                };
                break;
            case 21:
                n = new FWClosure(i)
                {
                    public boolean value;

                    {
                        this.value = i.readBoolean();
                    }
                };
                break;
            case 22:
                n = new Node()
                {
                    public int kind;
                    public long time;
                    public long value;
                    public long offset;

                    {
                        this.kind = i.readByte();
                        this.time = i.readClassId();
                        this.value = i.readMethodId();
                        this.offset = i.readLong();
                    }
                };
                break;
            case 23:
                n = new Node()
                {
                    public int kind;
                    public long time;
                    public long value;
                    public long offset;
                    public int flags;
                    public long classId;
                    public int tag;
                    public long objectId;
                    public long fieldId;

                    {
                        this.kind = i.readByte();
                        this.time = i.readClassId();
                        this.value = i.readMethodId();
                        this.offset = i.readLong();
                        this.flags = i.readByte();
                        this.classId = i.readClassId();
                        this.tag = i.readByte();
                        this.objectId = i.readObjectId();
                        this.fieldId = i.readFieldId();
                    }
                };
                break;
            case 24:
                n = new FWClosure7(i)
                {
                    public Item value;

                    {
                        this.value = i.readItem();
                    }
                };
                break;
            default:
                assert false : "illegal event kind";
                break;
            }
            this.events[k] = new EventRecord(b, n, l);
        }
    }
}
