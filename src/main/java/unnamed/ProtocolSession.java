/*
 * Owns one transport and the command queue built on it with a shared registry. start() runs the
 * queue and then verifies the license model, stopping the session if verification throws. stop()
 * halts the queue and flushes the transport.
 */
package unnamed;

import com.beltavan.protocol.DebugProtocolException;

import de.ralrotra.utils.Utils;

import java.io.IOException;

/**
 * The full communication partner logic.
 * 
 */
public final class ProtocolSession {

	private Transport transport;
	public jx registry;
	public CommandQueue commands;

	public ProtocolSession(final Transport t) {
		this.transport = t;
		this.registry = new jx();
		this.commands = new CommandQueue(t, registry);
	}

	public static final int getVersion() {
		return 2;
	}

	public final void start() throws DebugProtocolException {
		commands.start();
		try {
			LicenseModel license = Utils.getLicenseModel();
			license.verify();
		} catch (Exception e) {
			// The verification exception itself is not rethrown.
			stop();
		}
	}

	public final void stop() throws DebugProtocolException {
		commands.stop();
		closeConnection();
	}

	private void closeConnection() throws DebugProtocolException {
		try {
			transport.flush();
		} catch (IOException e) {
			throw new DebugProtocolException(e);
		}
	}
}
