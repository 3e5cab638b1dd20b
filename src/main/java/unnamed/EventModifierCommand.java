package unnamed;

import java.io.IOException;

public final class EventModifierCommand extends Command2 {

	private int modifierKind;
	private long count;
	private long thread;
	private long classOnly;
	private long classMatch;
	private long classExclude;

	private EventModifierCommand setModifier(int kind, long count) {
		modifierKind = kind;
		this.count = count;
		return this;
	}

	private EventModifierCommand setModifierValues(int kind, long count, long thread, long ex) {
		setModifier(kind, count);
		this.thread = thread;
		classExclude = ex;
		return this;
	}

	public final EventModifierCommand withCount(long count) {
		return setModifier(7, count);
	}

	public final EventModifierCommand withConditional(long exprId) {
		return setModifier(8, exprId);
	}

	public final EventModifierCommand withThread(long threadId) {
		return setModifier(9, threadId);
	}

	public final EventModifierCommand withClassOnly(long refId) {
		return setModifier(10, refId);
	}

	public final EventModifierCommand withStep() {
		return setModifier(12, 0L);
	}

	public final EventModifierCommand withClassMatch(long pattern) {
		return setModifier(13, pattern);
	}

	public final EventModifierCommand withClassExclude(long pattern) {
		return setModifier(14, pattern);
	}

	public final EventModifierCommand withLocation(long l1, long l2, long l3, long l4) {
		setModifier(22, l1);
		thread = l2;
		classOnly = l3;
		classMatch = l4;
		return this;
	}

	public final EventModifierCommand withException(long l1, long l2, long l3) {
		return setModifierValues(24, l1, l2, l3);
	}

	public final EventModifierCommand withField(long threadId, long typeId, long fieldId) {
		return setModifierValues(23, threadId, typeId, fieldId);
	}

	public final void writeTo(TaggedDataOutput out) throws IOException {
		out.writeByte(modifierKind);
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
			out.writeId(count);
			break;
		case 12:
			break;
		case 22:
			out.writeId(count);
			out.writeTypeId(thread);
			out.writeMethodId(classOnly);
			out.writeLong(classMatch);
			break;
		case 23:
		case 24:
			out.writeId(count);
			out.writeTypeId(thread);
			out.writeObjectId(classExclude);
			break;
		default:
			break;
		}
	}

}
