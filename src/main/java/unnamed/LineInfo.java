package unnamed;

import java.io.IOException;

/**
 * The line table of a method (5,2): the first and last code index, then the
 * code index at which each line starts.
 */
public class LineInfo extends FieldReader {
	private long start;
	private long end;
	private long[] codeIndexes;
	private int[] lineNumbers;

	@Override
	public void read(TaggedDataInput input) throws IOException {
		this.start = input.readLong();
		this.end = input.readLong();
		int size = input.readInt();
		this.codeIndexes = new long[size];
		this.lineNumbers = new int[size];
		for (int i = 0; i < size; i++) {
			this.codeIndexes[i] = input.readLong();
			this.lineNumbers[i] = input.readInt();
		}
	}

	public int[] getLineNumbers() {
		return this.lineNumbers;
	}

	public long getStart() {
		return this.start;
	}

	public long getEnd() {
		return this.end;
	}

	public long[] getCodeIndexes() {
		return this.codeIndexes;
	}
}
