package unnamed;

import java.io.IOException;

/**
 * The data of an exception thrown (10) or caught (11): the location of the
 * throw or the catch, and the exception.
 */
public final class ExceptionEventData extends EventData {
	public long classId;
	public long methodId;
	public long codeIndex;
	public long exceptionId;

	/**
	 * Reads the fields in wire order: type tag, class, method, code index, then the exception.
	 * Reordering the reads would misread the stream.
	 */
	public ExceptionEventData(TaggedDataInput i) throws IOException {
		// the type tag is always that of a class
		i.readByte();
		this.classId = i.readClassId();
		this.methodId = i.readMethodId();
		this.codeIndex = i.readLong();
		this.exceptionId = i.readObjectId();
	}
}
