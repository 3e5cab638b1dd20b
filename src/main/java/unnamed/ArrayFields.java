/*
 * Reads two length-prefixed lists of object ids, the thread list first and then the group list,
 * into the public threads and groups arrays.
 */
package unnamed;

import java.io.IOException;

public final class ArrayFields extends FieldReader {
	public long[] threads;
	public long[] groups;

	@Override
	public final void read(TaggedDataInput input) throws IOException {
		int threadCount = input.readInt();
		long[] threads = new long[threadCount];
		this.threads = threads;
		for (int i = 0; i < threadCount; i++) {
			threads[i] = input.readObjectId();
		}
		// The group count comes right after the last thread id, so the thread loop must finish
		// first.
		int groupCount = input.readInt();
		long[] groups = new long[groupCount];
		this.groups = groups;
		for (int i = 0; i < groupCount; i++) {
			groups[i] = input.readObjectId();
		}
	}
}
