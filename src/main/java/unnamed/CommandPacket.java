package unnamed;

/**
 * A command packet: the command key and the command that writes the body.
 */
public final class CommandPacket extends Packet {

	/**
	 * set and number form the command key that frame writes into the header.
	 */
	public CommandPacket(int set, int number, Command2 command) {
		super(set, number, command);
	}
}
