package unnamed;

import java.io.IOException;

/**
 * The local variables of a method (5,1): the number of argument slots, then
 * per variable its start, length, name, type signature, generic signature and
 * slot. {@link LocalVariableTable} builds one without asking the debuggee.
 */
public class VariableTable extends FieldReader {
	public int argSlots;
	public long[] starts;
	public int[] lengths;
	public String[] names;
	public String[] types;
	public String[] genericSignatures;
	public int[] slots;

	@Override
	public void read(TaggedDataInput input) throws IOException {
		// The fields must be read in this exact order: the argument-slot count, the variable
		// count, then for each variable its start, length, name, signature, generic signature and
		// slot.
		this.argSlots = input.readInt();
		int size = input.readInt();
		this.starts = new long[size];
		this.lengths = new int[size];
		this.names = new String[size];
		this.types = new String[size];
		this.genericSignatures = new String[size];
		this.slots = new int[size];
		for (int i = 0; i < size; i++) {
			this.starts[i] = input.readLong();
			this.lengths[i] = input.readInt();
			this.names[i] = input.readString();
			this.types[i] = input.readString();
			this.genericSignatures[i] = input.readString();
			this.slots[i] = input.readInt();
		}
	}
}
