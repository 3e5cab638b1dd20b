package unnamed;

import java.io.IOException;

public final class DSClosure33 extends FieldReader {
	public long value;
	public int priority;

	@Override
	public final void read(TaggedDataInput input) throws IOException {
		this.priority = input.readInt();
		this.value = this.priority == 0 ? input.readOptionalLong() : 0;
	}
}
