package unnamed;

import java.util.LinkedList;

/**
 * The packets of a {@link DebugPacketQueue} in the order they came in.
 */
public final class PacketBuffer {

	private final LinkedList packets = new LinkedList();

	public final void add(Packet packet) {
		packets.addLast(packet);
	}

	/**
	 * @return the oldest packet, which is removed, or null if there is none
	 */
	public final Packet poll() {
		// Returns null rather than throwing when empty, so callers can poll without checking
		// first.
		return packets.isEmpty() ? null : (Packet) packets.removeFirst();
	}
}
