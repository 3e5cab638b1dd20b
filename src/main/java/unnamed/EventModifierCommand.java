/*
 * Builds one event-request modifier and writes it as a command payload: a kind byte, then the ids
 * that kind needs. Each for* method sets the kind and its fields and returns this for chaining.
 * writeTo chooses which fields to write from the kind alone, so fields left over from an earlier
 * for* call are sent only if the current kind uses them.
 */
package unnamed;

import java.io.IOException;

public final class EventModifierCommand extends Command2 {

	/**
	 * Zero until a for* method is called; kind 0 falls to the default branch, so only the kind
	 * byte is written.
	 */
	private int modifierKind;
	private long threadId;
	private long typeId;
	private long methodId;
	private long codeIndex;
	private long fieldId;

	private EventModifierCommand setModifier(int kind, long threadId) {
		modifierKind = kind;
		this.threadId = threadId;
		return this;
	}

	/**
	 * Shared by field access (23) and field modification (24), which write the same fields.
	 */
	private EventModifierCommand setFieldModifier(int kind, long threadId, long typeId, long fieldId) {
		setModifier(kind, threadId);
		this.typeId = typeId;
		this.fieldId = fieldId;
		return this;
	}

	public final EventModifierCommand forStep(long threadId) {
		return setModifier(7, threadId);
	}

	public final EventModifierCommand forMethodEntry(long threadId) {
		return setModifier(8, threadId);
	}

	public final EventModifierCommand forMethodExit(long threadId) {
		return setModifier(9, threadId);
	}

	public final EventModifierCommand forException(long threadId) {
		return setModifier(10, threadId);
	}

	/**
	 * Thread start carries no thread id: 0 is stored, and kind 12 writes nothing after the kind
	 * byte.
	 */
	public final EventModifierCommand forThreadStart() {
		return setModifier(12, 0L);
	}

	public final EventModifierCommand forThreadEnd(long threadId) {
		return setModifier(13, threadId);
	}

	public final EventModifierCommand forClassPrepare(long threadId) {
		return setModifier(14, threadId);
	}

	/**
	 * Kind 22 is the only kind here that carries a method id and a code index.
	 */
	public final EventModifierCommand forBreakpoint(long threadId, long typeId, long methodId, long codeIndex) {
		setModifier(22, threadId);
		this.typeId = typeId;
		this.methodId = methodId;
		this.codeIndex = codeIndex;
		return this;
	}

	public final EventModifierCommand forFieldModification(long threadId, long typeId, long fieldId) {
		return setFieldModifier(24, threadId, typeId, fieldId);
	}

	public final EventModifierCommand forFieldAccess(long threadId, long typeId, long fieldId) {
		return setFieldModifier(23, threadId, typeId, fieldId);
	}

	public final void writeTo(TaggedDataOutput out) throws IOException {
		out.writeByte(modifierKind);
		// Each case writes exactly the ids its kind needs, in a fixed order; a kind not listed
		// writes nothing after the byte.
		switch (modifierKind) {
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 13:
		case 14:
		case 18:
		case 19:
		case 20:
		case 21:
			out.writeId(threadId);
			break;
		case 12:
			break;
		case 22:
			out.writeId(threadId);
			out.writeTypeId(typeId);
			out.writeMethodId(methodId);
			out.writeLong(codeIndex);
			break;
		case 23:
		case 24:
			out.writeId(threadId);
			out.writeTypeId(typeId);
			// The field id is written in object-id form, not as a type or method id.
			out.writeObjectId(fieldId);
			break;
		default:
			break;
		}
	}

}
