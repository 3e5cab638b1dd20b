/*
 * Payload of a location query that names a method by type id and method id; the fluent setters
 * fill both, and writeTo emits the type id first, then the method id.
 */
package unnamed;

import java.io.IOException;

public class CodeLocationPacket extends Command2 {
    private long typeId;
    private long methodId;

    public final CodeLocationPacket setTypeId(long typeId) {
        this.typeId = typeId;
        return this;
    }

    public final CodeLocationPacket setMethodId(long methodId) {
        this.methodId = methodId;
        return this;
    }

	@Override
    public final void writeTo(TaggedDataOutput s) throws IOException {
        s.writeTypeId(typeId);
        s.writeMethodId(methodId);
    }
}
