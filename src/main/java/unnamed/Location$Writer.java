package unnamed;

import java.io.IOException;

/**
 * A command on a type: its body begins with the word id of the type;
 * {@link ClassMirror$Writer} writes more after it.
 */
public class Location$Writer extends Command2 {

	private long typeId;

	public final Location$Writer setTypeId(final long typeId) {
		this.typeId = typeId;
		return this;
	}

	public void write(final TaggedDataOutput tdo) throws IOException {
		tdo.writeTypeId(typeId);
	}

	public final void writeTo(final TaggedDataOutput tdo) throws IOException {
		write(tdo);
	}
}
