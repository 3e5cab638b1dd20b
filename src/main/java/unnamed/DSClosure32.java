package unnamed;

import java.io.IOException;

public final class DSClosure32 extends FieldReader {
	public int intValue;
	public long longValue;

	@Override
	public final void read(TaggedDataInput input) throws IOException {
		this.intValue = input.readByte();
		this.longValue = input.readClassId();
	}
}
