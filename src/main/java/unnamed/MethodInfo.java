package unnamed;

import java.io.IOException;

/**
 * The members of a type in declaration order (3,5 methods; 3,4 fields have the
 * same shape): per member its id, name, signature and modifiers.
 */
public final class MethodInfo extends FieldReader {
	private long[] methodIds;
	private String[] names;
	private String[] signatures;
	private int[] modifiers;

	@Override
	public final void read(TaggedDataInput input) throws IOException {
		int size = input.readInt();
		this.methodIds = new long[size];
		this.names = new String[size];
		this.signatures = new String[size];
		this.modifiers = new int[size];
		for (int i = 0; i < size; i++) {
			this.methodIds[i] = input.readWord();
			this.names[i] = input.readString();
			this.signatures[i] = input.readString();
			this.modifiers[i] = input.readInt();
		}
	}

	public final long[] getMethodIds() {
		return this.methodIds;
	}

	public final String[] getNames() {
		return this.names;
	}

	public final String[] getSignatures() {
		return this.signatures;
	}

	public final int[] getModifiers() {
		return this.modifiers;
	}
}
