package unnamed;

/**
 * Marks a reply packet: it answers the command with the same id and carries
 * an error code instead of the command key; only a reply without error
 * (code 0) has a body.
 */
public interface ReplyPacket {
}
