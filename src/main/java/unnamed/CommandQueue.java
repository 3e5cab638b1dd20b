package unnamed;

import com.beltavan.protocol.DebugProtocolException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * Sends the commands of a session and receives the agent's packets over a
 * {@link Transport} (protocol.md, section 1). Each packet has an 11-byte
 * header: length, id, flags (0x80 for a reply), then the command key or a
 * reply's error code. A reader thread puts each reply into the
 * {@link DebugPacketQueue} of the thread that sent the command, and each event
 * set (64,1) into every queue, which keeps it if subscribed.
 */
public final class CommandQueue {

	/**
	 * 4 bytes length, 4 bytes id and 1 byte flags, then 2 bytes: set and number for a command, or
	 * the error code for a reply.
	 */
	private static final int HEADER_SIZE = 11;
	/**
	 * 64 << 20 is 67108864 bytes. receive rejects a longer packet before it allocates the body.
	 */
	private static final int MAX_LENGTH = 64 << 20;
	private static final byte REPLY_FLAG = (byte) 0x80;
	// how long start() waits for the reply to the version command
	private static final long VERSION_TIMEOUT = 10000L;

	private final Transport transport;
	private final jx registry;
	// the queues of the threads that use this session
	private final Map queues = new HashMap();
	// sent commands waiting for their reply, by id
	private final Map pending = new HashMap();
	private final Object sendLock = new Object();
	private int nextId = 1;
	/**
	 * The size of ids in the data. It stays 8 until start takes the agent's value from the version
	 * reply. It is volatile because the reader thread reads it too.
	 */
	private volatile int wordSize = 8;
	private Thread reader;
	private boolean connected;

	public CommandQueue(Transport transport, jx registry) {
		this.transport = transport;
		this.registry = registry;
	}

	/**
	 * Returns the packet queue of the calling thread, which only that thread
	 * may read; the same queue until {@link #release()}.
	 */
	public final synchronized DebugPacketQueue getEventQueue() {
		DebugPacketQueue queue = (DebugPacketQueue) queues.get(Thread.currentThread());
		if (queue == null) {
			queue = new DebugPacketQueue();
			queues.put(Thread.currentThread(), queue);
			// The reader has started and the connection has since ended. A new queue fails at
			// once, so its owner does not wait for packets that never come.
			if (reader != null && !connected) {
				queue.fail();
			}
		}
		return queue;
	}

	/**
	 * Forgets the packet queue of the calling thread.
	 */
	public final synchronized void release() {
		queues.remove(Thread.currentThread());
	}

	/**
	 * Opens the transport, starts reading and sends the version command (1,1).
	 * @throws DebugProtocolException if the agent cannot be reached, does not
	 *           answer in time or speaks another protocol version
	 */
	public final void start() throws DebugProtocolException {
		try {
			transport.open();
		} catch (IOException e) {
			throw new DebugProtocolException(e);
		}
		synchronized (this) {
			// This is set before the reader starts. receive's finally uses it to tell a lost
			// connection from a stop().
			connected = true;
			reader = new Thread(new Runnable() {
				public final void run() {
					receive();
				}
			}, "Debug Protocol Reader");
			// A daemon thread, so a blocked read does not keep the JVM alive.
			reader.setDaemon(true);
			reader.start();
		}
		CommandPacket version = registry.newCommand(1, 1);
		((VersionCommand) version.getPayload()).setValue(ProtocolSession.getVersion());
		ErrorReply reply;
		try {
			// Only the version exchange has a time limit; send waits without one.
			reply = exchange(version, VERSION_TIMEOUT);
			if (reply == null) {
				throw new DebugProtocolException("no reply to the version command");
			}
			if (reply.getErrorCode() != 0) {
				throw new DebugProtocolException("version command failed: " + reply.getErrorName());
			}
		} catch (DebugProtocolException e) {
			// Closing the transport also ends the reader started above.
			stop();
			throw e;
		}
		VersionReply data = (VersionReply) reply.getPayload();
		if (data.version != ProtocolSession.getVersion()) {
			stop();
			throw new DebugProtocolException("wrong protocol version " + data.version);
		}
		// Set only after the version check. The version command itself was framed with the default
		// of 8.
		wordSize = data.wordSize;
	}

	/**
	 * Closes the transport; the reader ends and every queue that waits for a
	 * reply fails.
	 */
	public final void stop() throws DebugProtocolException {
		Thread r;
		synchronized (this) {
			connected = false;
			r = reader;
		}
		try {
			transport.close();
		} catch (IOException e) {
			throw new DebugProtocolException(e);
		} finally {
			// The join is skipped when stop runs on the reader itself, which would otherwise wait
			// on its own thread. It waits at most 2 s.
			if (r != null && r != Thread.currentThread()) {
				try {
					r.join(2000L);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	/**
	 * Sends a command and waits for its reply.
	 * @param command the command, made by {@link jx#newCommand}
	 * @return the reply
	 * @throws DebugProtocolException if the connection is lost
	 */
	public final ErrorReply send(CommandPacket command) throws DebugProtocolException {
		return exchange(command, 0L);
	}

	// sends a command and waits at most timeout ms (0: no limit) for its reply; null if none came
	private ErrorReply exchange(CommandPacket command, long timeout) throws DebugProtocolException {
		boolean own;
		DebugPacketQueue queue;
		synchronized (this) {
			// A thread that had no queue gets a temporary one, which the finally below releases.
			own = queues.containsKey(Thread.currentThread());
			queue = getEventQueue();
		}
		int id;
		byte[] packet;
		// sendLock keeps ids in send order and whole packets unmixed on the transport. The entry
		// is in pending before the send, so a fast reply finds it.
		synchronized (sendLock) {
			id = nextId++;
			packet = frame(id, command);
			synchronized (this) {
				pending.put(new Integer(id), new Object[] { queue, command });
			}
			boolean sent;
			try {
				sent = transport.send(packet);
			} catch (IOException e) {
				forget(id);
				throw new DebugProtocolException(e);
			}
			if (!sent) {
				forget(id);
				throw new DebugProtocolException("not connected");
			}
		}
		// the events that come in meanwhile go back into the queue afterwards
		List events = new ArrayList();
		try {
			// The deadline is only used when timeout > 0.
			long deadline = System.currentTimeMillis() + timeout;
			while (true) {
				long wait = 0L;
				if (timeout > 0) {
					wait = deadline - System.currentTimeMillis();
					if (wait <= 0) {
						forget(id);
						return null;
					}
				}
				Packet received = queue.awaitPacket(wait);
				// Only replies are ErrorReply objects. Event sets are set aside and the loop goes
				// on.
				if (received instanceof ErrorReply) {
					return (ErrorReply) received;
				}
				if (received != null) {
					events.add(received);
				}
			}
		} catch (InterruptedException e) {
			forget(id);
			throw new DebugProtocolException(e);
		} finally {
			// Event sets that came during the wait go back into the queue in their arrival order.
			for (Iterator i = events.iterator(); i.hasNext();) {
				queue.enqueue((Packet) i.next());
			}
			if (!own) {
				release();
			}
		}
	}

	private synchronized void forget(int id) {
		pending.remove(new Integer(id));
	}

	// builds the whole packet: header and body
	private byte[] frame(int id, CommandPacket command) throws DebugProtocolException {
		TaggedDataOutput out = new TaggedDataOutput(wordSize);
		try {
			// Placeholder for the length, which is patched once the size is known. The flags byte
			// 0 marks a command.
			out.writeInt(0);
			out.writeInt(id);
			out.writeByte(0);
			out.writeByte(command.getSet());
			out.writeByte(command.getNumber());
			if (command.getPayload() != null) {
				((Command2) command.getPayload()).writeTo(out);
			}
		} catch (IOException e) {
			throw new DebugProtocolException(e);
		}
		byte[] packet = out.toByteArray2();
		int length = packet.length;
		// Big-endian total length, header included. A 5-byte body gives 16, written as 00 00 00
		// 10.
		packet[0] = (byte) (length >>> 24);
		packet[1] = (byte) (length >>> 16);
		packet[2] = (byte) (length >>> 8);
		packet[3] = (byte) length;
		return packet;
	}

	// the reader thread: reads packets until the connection ends; if it was lost, every queue fails,
	// else those that wait for a reply
	private void receive() {
		try {
			while (true) {
				byte[] header = new byte[HEADER_SIZE];
				transport.receive(header);
				TaggedDataInput in = new TaggedDataInput(header, wordSize);
				int length = in.readInt();
				int id = in.readInt();
				byte flags = in.readByte();
				// The length is checked before the body is allocated. A value below 11 cannot even
				// hold the header.
				if (length < HEADER_SIZE || length > MAX_LENGTH) {
					throw new IOException("invalid packet length " + length);
				}
				byte[] body = new byte[length - HEADER_SIZE];
				// An empty body is not read.
				if (body.length > 0) {
					transport.receive(body);
				}
				// The last two header bytes are a short error code for a reply, and set and number
				// for a command.
				if ((flags & REPLY_FLAG) != 0) {
					receiveReply(id, in.readShort(), body);
				} else {
					receiveCommand(in.readByte(), in.readByte(), body);
				}
			}
		} catch (IOException e) {
			Debuggee.LOGGER.log(Level.FINE, "connection ended", e);
		} catch (InterruptedException e) {
		} finally {
			List failed = new ArrayList();
			synchronized (this) {
				// Still connected means the connection was lost, so every queue fails. After
				// stop() only the queues with a pending command fail.
				if (connected) {
					failed.addAll(queues.values());
				}
				for (Iterator i = pending.values().iterator(); i.hasNext();) {
					failed.add(((Object[]) i.next())[0]);
				}
				connected = false;
				pending.clear();
			}
			for (Iterator i = failed.iterator(); i.hasNext();) {
				((DebugPacketQueue) i.next()).fail();
			}
			try {
				transport.close();
			} catch (IOException e) {
			}
		}
	}

	private void receiveReply(int id, int errorCode, byte[] body) throws IOException {
		Object[] sent;
		synchronized (this) {
			sent = (Object[]) pending.remove(new Integer(id));
		}
		// For example a command forgotten after its timeout.
		if (sent == null) {
			// an unknown id: dropped
			return;
		}
		CommandPacket command = (CommandPacket) sent[1];
		ErrorReply reply = registry.newPacket(command.getSet(), command.getNumber(), errorCode);
		// The body is parsed only for a success whose reply type has a payload.
		if (errorCode == 0 && reply.getPayload() != null) {
			reply.getPayload().execute(new TaggedDataInput(body, wordSize));
		}
		((DebugPacketQueue) sent[0]).enqueue(reply);
	}

	private void receiveCommand(int set, int number, byte[] body) throws IOException {
		// Only event sets (64,1) are delivered. Other commands are dropped; their body has already
		// been read, so the stream stays aligned.
		if (set != 64 || number != 1) {
			return;
		}
		CommandPacket event = registry.newCommand(set, number);
		event.getPayload().execute(new TaggedDataInput(body, wordSize));
		List subscribers;
		synchronized (this) {
			// The queues are copied under the lock and filled outside it.
			subscribers = new ArrayList(queues.values());
		}
		for (Iterator i = subscribers.iterator(); i.hasNext();) {
			((DebugPacketQueue) i.next()).enqueue(event);
		}
	}
}
