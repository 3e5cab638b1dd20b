package unnamed;

import java.io.IOException;

/**
 * The local variables of a method (5,1): the number of argument slots, then
 * per variable its start, length, name, type signature, generic signature and
 * slot. {@link LocalVariableTable} builds one without asking the debuggee.
 */
public class VariableTable extends FieldReader {
	public int frameCount;
	public long[] offsets;
	public int[] lines;
	public String[] names;
	public String[] types;
	public String[] signatures;
	public int[] slots;

	@Override
	public void read(TaggedDataInput input) throws IOException {
		this.frameCount = input.readInt();
		int size = input.readInt();
		this.offsets = new long[size];
		this.lines = new int[size];
		this.names = new String[size];
		this.types = new String[size];
		this.signatures = new String[size];
		this.slots = new int[size];
		for (int i = 0; i < size; i++) {
			this.offsets[i] = input.readLong();
			this.lines[i] = input.readInt();
			this.names[i] = input.readString();
			this.types[i] = input.readString();
			this.signatures[i] = input.readString();
			this.slots[i] = input.readInt();
		}
	}
}
