package unnamed;

import com.beltavan.mirror.DebuggeeDiedException;

/**
 * An event request of the debuggee (15,1): it starts disabled, and only its
 * events of the kind {@link #kind} are reported.
 */
public final class DebuggeeRequest extends ModelElement {
	public final long id;
	public final Class kind;

	public DebuggeeRequest(final Debuggee debuggee, final long id, final Class kind) {
		super(debuggee);
		this.id = id;
		this.kind = kind;
	}

	@Override
	public boolean equals(final Object o) {
		// Two requests are equal only if the base class's equality holds and the ids match; kind
		// is not compared.
		return o instanceof DebuggeeRequest && super.equals(o) && ((DebuggeeRequest) o).id == id;
	}

	@Override
	public int hashCode() {
		// Only the id is hashed, which agrees with equals, since equal requests share an id.
		return hashLong(id);
	}

	/**
	 * Enables the request (15,2).
	 */
	public final void enable() throws DebuggeeDiedException {
		setEnabled(true);
	}

	/**
	 * Disables the request (15,2).
	 */
	public final void disable() throws DebuggeeDiedException {
		setEnabled(false);
	}

	/**
	 * Deletes the request (15,3).
	 */
	public final void delete() throws DebuggeeDiedException {
		request(createPacket(15, 3));
	}

	/**
	 * Lets the request pass only events in a source file whose name matches the
	 * pattern of the filter (15,5).
	 */
	public final void addFilter(final SourceNameFilter filter) throws DebuggeeDiedException {
		final CommandPacket command = createPacket(15, 5);
		((PatternMessage) command.getPayload()).setPattern(filter.getPattern());
		request(command);
	}

	/**
	 * Lets the request pass only events that the binding of the filter library
	 * passes (15,4).
	 */
	public final void addFilter(final FunctionInvoker filter) throws DebuggeeDiedException {
		final CommandPacket command = createPacket(15, 4);
		((LongMessage) command.getPayload()).setValue(filter.getBinding().id);
		request(command);
	}

	/**
	 * Enabling and disabling use the same command (15,2); only the payload's flag differs.
	 */
	private void setEnabled(final boolean enabled) throws DebuggeeDiedException {
		final CommandPacket command = createPacket(15, 2);
		final BooleanMessage message = (BooleanMessage) command.getPayload();
		if (enabled) {
			message.enable();
		} else {
			message.disable();
		}
		request(command);
	}

	/**
	 * Every command of a request carries its id. An error code of 0 means success and any other
	 * code is reported.
	 */
	private void request(final CommandPacket command) throws DebuggeeDiedException {
		((Message) command.getPayload()).setRequestId(id);
		final ErrorReply reply = resolve(command);
		if (reply.getErrorCode() != 0) {
			report(reply);
		}
	}

	@Override
	public String toString() {
		// For example "Request 7 (StepEvent)".
		return "Request " + id + " (" + kind.getSimpleName() + ")";
	}
}
