package unnamed;

import com.beltavan.mirror.connect.ConnectionException;
import com.beltavan.mirror.impl.DebuggeeNatives;
import com.beltavan.protocol.DebugProtocolException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Base of the connectors: checks their arguments, starts a debuggee's
 * process and makes the {@link Debuggee} of a connection.
 */
public abstract class ConnectorSupport implements Launcher {

	/**
	 * Connects to a running debuggee whose agent listens as the arguments say.
	 * @throws IllegalArgumentException if an argument is invalid
	 * @throws ConnectionException if no connection can be established
	 */
	public abstract Debuggee connect(Map arguments) throws ConnectionException, IllegalArgumentException;

	/**
	 * Returns a free local port for the agent to listen on.
	 */
	public static int allocatePort() throws ConnectionException {
		try {
			// Port 0 makes the system choose a free port, and binding to the loopback address
			// keeps the socket local.
			ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
			try {
				return socket.getLocalPort();
			} finally {
				// The socket is closed before the port is returned, so the agent can bind that
				// port itself.
				socket.close();
			}
		} catch (IOException e) {
			throw new ConnectionException(e);
		}
	}

	/**
	 * Returns the command line that starts a Java program with the agent: the
	 * arguments <code>main</code> (the main class), <code>classpath</code>,
	 * <code>arguments</code> (the program's, separated by spaces) and
	 * <code>suspend</code> (<code>y</code>: the program waits for the debugger
	 * before it starts, <code>n</code>: it runs until the debugger connects).
	 * @param agent the agent library
	 * @param arguments the connector's arguments
	 * @param agentOptions the agent's transport and address
	 */
	public static String[] createCommand(File agent, Map arguments, String agentOptions) throws IllegalArgumentException {
		// checkedString throws when the argument's isSuspended() is true and its value is empty.
		String main = checkedString((LaunchOptions) arguments.get("main"));
		String classPath = checkedString((LaunchOptions) arguments.get("classpath"));
		String suspend = checkedString((LaunchOptions) arguments.get("suspend"));
		// Only exactly "y" or "n" is accepted; other case or spaces are rejected.
		if (!suspend.equals("y") && !suspend.equals("n")) {
			throw new IllegalArgumentException("invalid value for <suspend>: " + suspend);
		}
		List command = new ArrayList();
		// Starts the java of the runtime the debugger itself runs on.
		command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		// For example, "-agentpath:<absolute agent path>=<agentOptions>,suspend=y".
		command.add("-agentpath:" + agent.getAbsolutePath() + "=" + agentOptions + ",suspend=" + suspend);
		// With an empty class path no option is added, so java uses its default class path.
		if (!classPath.equals("")) {
			command.add("-classpath");
			command.add(classPath);
		}
		command.add(main);
		// Splits on whitespace with no quoting, so "a b" becomes two program arguments. These
		// follow the main class, so they go to the program and not to java.
		StringTokenizer programArguments = new StringTokenizer(checkedString((LaunchOptions) arguments.get("arguments")));
		while (programArguments.hasMoreTokens()) {
			command.add(programArguments.nextToken());
		}
		return (String[]) command.toArray(new String[command.size()]);
	}

	public static Process startProcess(String[] command) throws IOException {
		return new ProcessBuilder(command).start();
	}

	/**
	 * Checks that a debuggee's process has not ended at once.
	 * @throws ConnectionException with its exit code and error output if it has
	 */
	public static void checkProcess(Process process) throws ConnectionException {
		int exitCode;
		try {
			// exitValue throws while the process still runs, so returning here means it is alive.
			// An exit after this call is not detected.
			exitCode = process.exitValue();
		} catch (IllegalThreadStateException e) {
			return;
		}
		String errors = "";
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			InputStream in = process.getErrorStream();
			for (int b = in.read(); b != -1; b = in.read()) {
				bytes.write(b);
			}
			// The process has ended, so the read stops at end of stream. If reading fails, the
			// message is thrown without the error output.
			errors = bytes.toString().trim();
		} catch (IOException e) {
		}
		throw new ConnectionException("the debuggee exited at once (exit code " + exitCode + ")"
				+ (errors.equals("") ? "" : ": " + errors));
	}

	public static String checkedString(LaunchOptions argument) throws IllegalArgumentException {
		// The assertion only runs when assertions are enabled.
		assert argument != null : "connector argument is null";
		String value = argument.getClassPath();
		if (argument.isSuspended() && value.equals("")) {
			throw new IllegalArgumentException(
					"connector argument <" + argument.getAddress() + "> must be specified");
		}
		return value;
	}

	public static int checkedInt(IntegerArgument argument) throws IllegalArgumentException {
		int value;
		assert argument != null : "connector integer argument is null";
		value = argument.getValue();
		// An out-of-range value passes unchecked unless the argument is required.
		if (argument.isRequired() && !argument.isValid(value)) {
			throw new IllegalArgumentException(
					"invalid value for <" + argument.getName() + ">: " + value);
		}
		return value;
	}

	public final Debuggee launchVm(Process process, DebuggeeNatives natives, Transport transport) throws ConnectionException {
		// The handshake must finish before the Debuggee is made. A launched debuggee starts as
		// NOT_RESUMABLE.
		ProtocolSession session = new ProtocolSession(transport);
		performHandshake(session);
		return new Debuggee(session, process, ResumeState.NOT_RESUMABLE, natives);
	}

	public static void performHandshake(ProtocolSession sess) throws ConnectionException {

		boolean connected = false;

		int count = 0;

		CommandQueue cmdSender = sess.commands;
		DebugPacketQueue eventSupplier = cmdSender.getEventQueue();
		// Subscribes before starting the session, so events that arrive as soon as it starts are
		// queued.
		eventSupplier.subscribe(64, 1);
		DebugProtocolException caught = null;
		// up to 10 attempts to start the session
		while (count < 10 && !connected) {
			try {
				sess.start();
				connected = true;
			} catch (DebugProtocolException e) {
				caught = e;
				count++;
			}
			try {
				Thread.sleep(500L);
			} catch (InterruptedException ex) {
			}
		}
		if (!connected) {
			// Only the last failure is passed on.
			throw new ConnectionException(caught);
		}
		boolean resumeDetected = false;

		// wait for an event of kind 16
		while (!resumeDetected) {
			Packet evtCmd = null;
			try {
				evtCmd = eventSupplier.awaitPacket(1000L);
			} catch (InterruptedException ex) {
			} catch (DebugProtocolException dpe) {
				throw new ConnectionException(dpe);
			}
			if (evtCmd == null) {
				throw new ConnectionException("synchronization timeout");
			}
			assert evtCmd instanceof CommandPacket : "command expected";

			assert evtCmd.getPayload() instanceof CompositeEventCommand : "event command expected";
			CompositeEventCommand evtReply = (CompositeEventCommand)evtCmd.getPayload();
			for (int i = 0; i < evtReply.events.length; i++) {
				if (evtReply.events[i].eventType == 16) {
					resumeDetected = true;
				}
			}
		}

		// Unsubscribes the same pair it subscribed, then releases the command queue.
		eventSupplier.unsubscribe(64, 1);
		cmdSender.release();
	}

}
