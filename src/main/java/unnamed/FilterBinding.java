package unnamed;

import com.beltavan.mirror.DebuggeeDiedException;
import com.beltavan.mirror.ObjectCollectedException;
import com.beltavan.mirror.filter.FunctionInvocationException;

import java.util.List;

/**
 * A binding of a filter library (14,3): the functions of the library are
 * called on it (14,5), and event requests pass their events through it (15,4).
 */
public final class FilterBinding extends ModelElement {
	private final Filter library;
	public final long id;

	/**
	 * Binds a library (14,3).
	 * @param arguments the bind arguments: values of the debuggee
	 */
	public FilterBinding(final Filter library, final List arguments) throws FunctionInvocationException,
			ObjectCollectedException {
		super(library.getDebuggee());
		this.library = library;
		final CommandPacket command = createPacket(14, 3);
		((BindCommand) ((BaseCommand) command.getPayload()).setObjectId(library.id)).setItems(toItems(arguments));
		// send has already turned errors 4 and a dead debuggee into exceptions. A status other
		// than 0 from the library is thrown here.
		final BindReply bound = (BindReply) send(command).getPayload();
		if (bound.status != 0) {
			throw new FunctionInvocationException(bound.status);
		}
		id = bound.bindingId;
	}

	public final Filter getLibrary() {
		return library;
	}

	/**
	 * Calls a function of the library on this binding (14,5).
	 * @return the result, <code>null</code> for void
	 * @throws FunctionInvocationException if the function returns a status other than 0
	 */
	public final Value invoke(final FilterFunction function, final List arguments)
			throws FunctionInvocationException, ObjectCollectedException {
		final CommandPacket command = createPacket(14, 5);
		((InvokeCommand) ((BaseCommand) command.getPayload()).setObjectId(id)).setFunctionId(function.id)
				.setItems(toItems(arguments));
		final InvokeReply result = (InvokeReply) send(command).getPayload();
		// A status other than 0 means no item was read (see InvokeReply), so this must throw
		// before the value lookup.
		if (result.status != 0) {
			throw new FunctionInvocationException(result.status);
		}
		return model.getValue(result.item);
	}

	private ErrorReply send(final CommandPacket command) throws FunctionInvocationException, ObjectCollectedException {
		final ErrorReply reply;
		try {
			reply = resolve(command);
		} catch (final DebuggeeDiedException e) {
			throw new FunctionInvocationException(e);
		}
		switch (reply.getErrorCode()) {
		case 0:
			break;
		// Error 4 throws ObjectCollectedException.
		case 4:
			throw new ObjectCollectedException();
		default:
			report(reply);
		}
		return reply;
	}

	// the tagged values of mirrors: objects by their tag, primitives as they are
	private static Item[] toItems(final List values) {
		// null becomes an 'L' item with id 0. A primitive passes its own item. A reference is
		// tagged by its kind.
		final Item[] items = new Item[values.size()];
		for (int i = 0; i < items.length; i++) {
			final Object value = values.get(i);
			if (value == null) {
				items[i] = new Item((byte) 'L', 0);
			} else if (value instanceof PrimitiveValue) {
				items[i] = ((PrimitiveValue) value).value;
			} else if (value instanceof ObjectReference2) {
				// The first kind that matches sets the tag: thread 't', thread group 'g', string
				// 's', and any other object 'L'.
				final byte tag = value instanceof ThreadRef ? (byte) 't' : value instanceof ThreadGroupRef ? (byte) 'g'
						: value instanceof StringObjectReference ? (byte) 's' : (byte) 'L';
				items[i] = new Item(tag, ((ObjectReference2) value).objectId);
			} else {
				// Any other argument is rejected before a packet is sent.
				throw new IllegalArgumentException("not a value of the debuggee: " + value);
			}
		}
		return items;
	}

	@Override
	public boolean equals(final Object o) {
		return o instanceof FilterBinding && super.equals(o) && ((FilterBinding) o).id == id;
	}

	@Override
	public int hashCode() {
		return hashLong(id);
	}

	@Override
	public String toString() {
		return "Function " + id + " of " + library;
	}
}
