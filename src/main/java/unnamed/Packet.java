package unnamed;

/**
 * A packet of the debug protocol (protocol.md, section 1): the command key
 * (command set, command number) and the payload, the {@link Command} that
 * writes the body of a command or reads the body of a reply. The transport
 * frames the body with the 11-byte header (length, id, flags, then the command
 * key or the error code of a reply).
 */
public abstract class Packet {

	/**
	 * Set and number form the command key. A reply carries its error code in their place in the
	 * header.
	 */
	private final int set;
	private final int number;
	private final Command payload;

	/**
	 * @param set the command set
	 * @param number the command number
	 * @param payload the body's writer or reader, or null for an empty body
	 */
	protected Packet(int set, int number, Command payload) {
		this.set = set;
		this.number = number;
		this.payload = payload;
	}

	/**
	 * @return the command set
	 */
	public final int getSet() {
		return set;
	}

	/**
	 * @return the command number
	 */
	public final int getNumber() {
		return number;
	}

	/**
	 * @return the body's writer or reader, or null for an empty body
	 */
	public final Command getPayload() {
		return payload;
	}
}
