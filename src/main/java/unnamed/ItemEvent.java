package unnamed;

/**
 * A step that a sequence recorder has recorded: a call, a return or the exit of
 * a method by an exception, from one role to another.
 */
public final class ItemEvent implements EventKind {
	private final int code;
	private final Pointer source;
	private final Pointer destination;
	private final String caption;

	/**
	 * @param code the kind: 1 call, 2 return, 4 exception
	 * @param source the role that calls or returns, <code>null</code> for the rest of the program
	 * @param destination the role called or returned to, <code>null</code> for the rest of the program
	 * @param caption the text of the message, <code>null</code> for none
	 */
	public ItemEvent(final int code, final Pointer source, final Pointer destination, final String caption) {
		this.code = code;
		this.source = source;
		this.destination = destination;
		this.caption = caption;
	}

	public final int getCode() {
		return code;
	}

	public final Pointer getSource() {
		return source;
	}

	public final Pointer getDestination() {
		return destination;
	}

	public final String getCaption() {
		return caption;
	}

	@Override
	public String toString() {
		return Templates.describeKind(this) + " " + source + " -> " + destination + (caption != null ? " " + caption : "");
	}
}
