/*
 * Base for commands that are only ever written out; reading one back through execute is
 * unsupported.
 */
package unnamed;

import java.io.IOException;

public abstract class Command2 extends Command {

	public void execute(TaggedDataInput s) throws IOException {
		throw new UnsupportedOperationException();
	}

	public abstract void writeTo(TaggedDataOutput s) throws IOException;

}
