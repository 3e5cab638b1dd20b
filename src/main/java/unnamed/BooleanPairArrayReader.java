/*
 * Reads 33 pairs of booleans, the first of each pair going to the private array and the second to
 * the public capabilities array.
 */
package unnamed;

import java.io.IOException;

public final class BooleanPairArrayReader extends FieldReader {
	private boolean[] potentialCapabilities;
	public boolean[] capabilities;

	@Override
	public final void read(TaggedDataInput input) throws IOException {
		// The count is fixed; no length is read from the input.
		int size = 33;
		this.potentialCapabilities = new boolean[size];
		this.capabilities = new boolean[size];
		for (int i = 0; i < size; i++) {
			this.potentialCapabilities[i] = input.readBoolean();
			this.capabilities[i] = input.readBoolean();
		}
	}
}
