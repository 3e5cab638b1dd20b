/*
 * Stands for one reference type of the debuggee, identified by its type id, and turns questions
 * about it into commands on command set 3. A command is built by createCommand, sent by send, and
 * a nonzero error code goes to handleError. Replies that do not change are kept: the method and
 * field tables in holders filled once under a lock, and the name and source file in caches. A
 * debuggee that died, or an unloaded type, comes back as ReferenceTypeNotLoadedException, which
 * the table, interface and nested-class queries rethrow as ReferenceTypeNotPreparedException.
 */
package unnamed;

import com.beltavan.mirror.AbsentInformationException;
import com.beltavan.mirror.DebuggeeDiedException;
import com.beltavan.mirror.ReferenceTypeNotLoadedException;
import com.beltavan.mirror.ReferenceTypeNotPreparedException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A reference type of the debuggee (command set 3), the base of the class,
 * interface and array types.
 */
public abstract class Location extends ModelElement implements ReferenceType {
	public final long typeId;
	private final Holder methodTable = new Holder();
	private final Holder fieldTable = new Holder();
	private final Cache name = new Cache();
	private final Cache sourceFile = new Cache();

	public Location(final Debuggee debuggee, final long typeId) {
		super(debuggee);
		this.typeId = typeId;
	}

	@Override
	public boolean equals(final Object o) {
		// Both the model check in super.equals and the type id must match, and hashCode uses only
		// the type id, so equal objects always hash alike.
		return o instanceof Location && super.equals(o) && ((Location) o).typeId == typeId;
	}

	@Override
	public int hashCode() {
		return hashCodeOf(typeId);
	}

	@Override
	public String toString() {
		try {
			return getName();
		} catch (final ReferenceTypeNotLoadedException e) {
			return "type " + typeId;
		}
	}

	/**
	 * Orders types by the text of their names; an unloaded type compares as "type " plus its id,
	 * and any other object by its String.valueOf text.
	 */
	public final int compareTo(final Object o) {
		return toString().compareTo(String.valueOf(o));
	}

	/**
	 * Creates a command of this type: its body begins with the type id.
	 */
	public final CommandPacket createCommand(final int set, final int number) {
		// The payload is cast to Writer, so the packet made for this set and number must carry a
		// Writer body, or the cast fails.
		final CommandPacket command = createPacket(set, number);
		((Writer) command.getPayload()).setTypeId(typeId);
		return command;
	}

	/**
	 * Sends a command; a debuggee that died leaves no type.
	 */
	public final ErrorReply send(final CommandPacket command) throws ReferenceTypeNotLoadedException {
		try {
			// Turning a dead debuggee into ReferenceTypeNotLoadedException lets every caller
			// handle one exception for both a gone type and a gone debuggee.
			return resolve(command);
		} catch (final DebuggeeDiedException e) {
			throw new ReferenceTypeNotLoadedException(e);
		}
	}

	/**
	 * Sends a command of this type and returns the body of its reply.
	 */
	private Command query(final int set, final int number) throws ReferenceTypeNotLoadedException {
		final ErrorReply reply = send(createCommand(set, number));
		if (reply.getErrorCode() != 0) {
			handleError(reply);
		}
		return reply.getPayload();
	}

	public final void handleError(final ErrorReply reply) throws ReferenceTypeNotLoadedException {
		switch (reply.getErrorCode()) {
		// Error codes 3 and 4 both mean the type is unloaded and throw; any other nonzero code is
		// passed to report.
		case 3:
		case 4:
			throw new ReferenceTypeNotLoadedException("reference type (" + typeId + ") is unloaded");
		default:
			report(reply);
		}
	}

	public final void checkReply(final ErrorReply reply) {
		if (reply.getErrorCode() != 0) {
			report(reply);
		}
	}

	public final String getSignature() throws ReferenceTypeNotLoadedException {
		return ((StringReader2) query(3, 1)).value;
	}

	public final String getName() throws ReferenceTypeNotLoadedException {
		String text = (String) name.get();
		if (text == null) {
			text = JvmSignatures.toTypeName(getSignature());
			name.set(text);
		}
		return text;
	}

	public final int getStatus() throws ReferenceTypeNotLoadedException {
		return ((IntReader) query(3, 9)).value;
	}

	/**
	 * Returns the modifiers of the type (3,3).
	 */
	public final int getModifiers() throws ReferenceTypeNotLoadedException {
		return ((IntReader) query(3, 3)).value;
	}

	public final boolean isPrepared() throws ReferenceTypeNotLoadedException {
		return hasFlags(getStatus(), 2);
	}

	/**
	 * Returns the methods of the type (3,5), in declaration order.
	 */
	public final MethodInfo getMethodTable() throws ReferenceTypeNotPreparedException {
		return (MethodInfo) table(methodTable, 5);
	}

	private Command table(final Holder holder, final int number) throws ReferenceTypeNotPreparedException {
		// Locking on the holder itself means two threads asking for the same table send one
		// command, while the method and field tables lock apart.
		synchronized (holder) {
			if (holder.isEmpty()) {
				try {
					holder.setData(query(3, number));
				} catch (final ReferenceTypeNotLoadedException e) {
					throw new ReferenceTypeNotPreparedException(e);
				}
			}
			return (Command) holder.getData();
		}
	}

	public final List getMethods() throws ReferenceTypeNotPreparedException {
		final long[] ids = getMethodTable().getMethodIds();
		final List list = new ArrayList(ids.length);
		for (int i = 0; i < ids.length; i++) {
			list.add(new MethodRef(this, ids[i]));
		}
		return list;
	}

	/**
	 * Returns the declared fields of the type (3,4), in the form of a method table.
	 */
	public final MethodInfo getFieldTable() throws ReferenceTypeNotPreparedException {
		return (MethodInfo) table(fieldTable, 4);
	}

	public final List getFields() throws ReferenceTypeNotPreparedException {
		final long[] ids = getFieldTable().getMethodIds();
		final List list = new ArrayList(ids.length);
		for (int i = 0; i < ids.length; i++) {
			list.add(new FieldRef(this, ids[i]));
		}
		return list;
	}

	public final FieldRef getField(final long fieldId) {
		return new FieldRef(this, fieldId);
	}

	public final List getInterfaces() throws ReferenceTypeNotPreparedException {
		try {
			// The reply gives bare ids with no tags, so every id is turned into a type with tag 2.
			return types(((LongArrayReader) query(3, 10)).values, 2);
		} catch (final ReferenceTypeNotLoadedException e) {
			throw new ReferenceTypeNotPreparedException(e);
		}
	}

	public final List getNestedClasses() throws ReferenceTypeNotPreparedException {
		try {
			// This reply carries a tag for each id, and typeIds and tags are read at the same
			// index to build each type.
			final TypeListReply types = (TypeListReply) query(3, 8);
			final List list = new ArrayList();
			for (int i = 0; i < types.typeIds.length; i++) {
				list.add(model.getReferenceType(types.typeIds[i], types.tags[i]));
			}
			return list;
		} catch (final ReferenceTypeNotLoadedException e) {
			throw new ReferenceTypeNotPreparedException(e);
		}
	}

	private List types(final long[] ids, final int tag) {
		final List list = new ArrayList(ids.length);
		for (int i = 0; i < ids.length; i++) {
			list.add(model.getReferenceType(ids[i], tag));
		}
		return list;
	}

	public final Value getValue(final FieldRef field) throws ReferenceTypeNotLoadedException {
		final List list = new ArrayList();
		list.add(field);
		return (Value) getValues(list).get(field);
	}

	/**
	 * Returns the values of static fields (3,6).
	 */
	public final Map getValues(final List fields) throws ReferenceTypeNotLoadedException {
		// Ids are taken in list order and the reply values are read back by that same index, so
		// the i-th value belongs to the i-th field; if the list holds equal fields, the HashMap
		// keeps the value of the last.
		final long[] ids = new long[fields.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = ((FieldRef) fields.get(i)).key;
		}
		// The body here is a LongArrayCommand with the type id set as its object id, not a Writer,
		// so createCommand is not used.
		final CommandPacket command = createPacket(3, 6);
		((LongArrayCommand) command.getPayload()).setValues(ids).setObjectId(typeId);
		final ErrorReply reply = send(command);
		if (reply.getErrorCode() != 0) {
			handleError(reply);
		}
		final Item[] values = ((ValuesReply) reply.getPayload()).values;
		final Map map = new HashMap();
		for (int i = 0; i < ids.length; i++) {
			map.put(fields.get(i), model.getValue(values[i]));
		}
		return map;
	}

	public final ReferenceSource getClassLoader() throws ReferenceTypeNotLoadedException {
		return model.getObject(((LongReader) query(3, 2)).value, 'l');
	}

	/**
	 * Returns the source file name of the type (3,7), which every breakpoint
	 * compares with its file; it is asked once.
	 */
	public final String getSourceFile() throws AbsentInformationException {
		String text = (String) sourceFile.get();
		if (text == null) {
			try {
				final ErrorReply reply = send(createCommand(3, 7));
				// Code 6 is checked before checkReply, so a missing source attribute becomes
				// AbsentInformationException instead of being reported.
				if (reply.getErrorCode() == 6) {
					throw new AbsentInformationException("no source file attribute");
				}
				checkReply(reply);
				text = ((StringReader2) reply.getPayload()).value;
				sourceFile.set(text);
			} catch (final ReferenceTypeNotLoadedException e) {
				throw new AbsentInformationException(e);
			}
		}
		return text;
	}

	/**
	 * Listens for the types that the debuggee prepares.
	 */
	public final void addListener(final MirrorListener listener) {
		model.getEvents().addMirrorListener(listener);
	}

	public final void removeListener(final MirrorListener listener) {
		model.getEvents().removeMirrorListener(listener);
	}

	public static int hashCodeOf(final long value) {
		return hashLong(value);
	}

	public static List mapValues(final List values) {
		return copyList(values);
	}

	public final String resolveText(final String text) {
		return text;
	}

	/**
	 * A command on a type: its body begins with the word id of the type;
	 * {@link ClassMirror.Writer} writes more after it.
	 */
	public static class Writer extends Command2 {

		private long typeId;

		public final Writer setTypeId(final long typeId) {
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
}
