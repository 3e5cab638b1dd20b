package unnamed;

import java.io.IOException;

public class CodeLocationPacket extends Command2 {
    private long start;
    private long end;

    public final CodeLocationPacket setStart(long start) {
        this.start = start;
        return this;
    }

    public final CodeLocationPacket setEnd(long end) {
        this.end = end;
        return this;
    }

	@Override
    public final void writeTo(TaggedDataOutput s) throws IOException {
        s.writeSize(start);
        s.writeIndex(end);
    }
}
