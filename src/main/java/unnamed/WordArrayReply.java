/*
 * Reads an int count, then that many words, into the private words array, which only this class
 * can reach.
 */
package unnamed;

import java.io.IOException;

public final class WordArrayReply extends FieldReader {
	private long[] words;

	@Override
	public final void read(TaggedDataInput input) throws IOException {
		int size = input.readInt();
		this.words = new long[size];
		for (int i = 0; i < size; i++) {
			this.words[i] = input.readWord();
		}
	}
}
