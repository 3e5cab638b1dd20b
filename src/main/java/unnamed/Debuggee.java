package unnamed;

import com.beltavan.mirror.ControlException;
import com.beltavan.mirror.DebuggeeDiedException;
import com.beltavan.mirror.impl.DebuggeeNatives;
import com.beltavan.protocol.DebugProtocolException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * The virtual machine being debugged: the protocol session with its agent, the
 * process if the debugger started it, its output and its run state.
 */
public class Debuggee
{
	public static final Logger LOGGER = Logger.getLogger("com.beltavan.mirror");

	/**
	 * The lines of output that the console keeps.
	 */
	private static final int CONSOLE_LINES = 1000;

	/**
	 * The exit code with which {@link #terminate()} ends the debuggee.
	 */
	private static final int TERMINATE_CODE = 1;

	private final ProtocolSession session;
	private final Process process;
	private final DebuggeeNatives natives;
	private final RunControl control;
	private final ConsoleDocument console = new ConsoleDocument(CONSOLE_LINES);

	/**
	 * Takes over a session whose handshake is done; the debuggee is suspended.
	 * @param session the session with the agent
	 * @param process the process of the debuggee, or <code>null</code> if it was attached
	 * @param state the run state, {@link ResumeState#NOT_RESUMABLE}
	 * @param natives the native libraries of the agent
	 */
	public Debuggee(final ProtocolSession session, final Process process, final ResumeState state,
			final DebuggeeNatives natives)
	{
		this.session = session;
		this.process = process;
		this.natives = natives;
		natives.target = this;
		control = new RunControl(state);
		if (process != null)
		{
			copy(process.getInputStream(), false);
			copy(process.getErrorStream(), true);
		}
		final EventWatch watch = new EventWatch();
		final Thread thread = new Thread(watch, "Debug Model Event Manager");
		thread.setDaemon(true);
		thread.start();
		try
		{
			watch.subscribed.await();
		} catch (final InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Returns the run state of the debuggee.
	 * @return the run state
	 */
	public final EventRequest getEventRequest()
	{
		return control;
	}

	public final Debuggee getSnapshot()
	{
		return this;
	}

	/**
	 * Returns the output and error output of the debuggee's process, as they
	 * come; the lines are added on the event dispatch thread.
	 * @return the console document; empty if the debuggee was attached
	 */
	public final ConsoleDocument getConsole()
	{
		return console;
	}

	public final GridCell createPacket(final int set, final int number)
	{
		return session.events.newCommand(set, number);
	}

	/**
	 * Sends a command and waits for its reply.
	 * @throws DebuggeeDiedException if the connection to the debuggee is lost
	 */
	public final ErrorReply send(final GridCell command) throws DebuggeeDiedException
	{
		try
		{
			return session.commands.send(command);
		} catch (final DebugProtocolException e)
		{
			throw new DebuggeeDiedException(e);
		}
	}

	/**
	 * Reports an error reply that the caller does not expect.
	 */
	public static void report(final ErrorReply reply)
	{
		LOGGER.severe("unexpected error reply " + reply.getErrorName());
		throw new IllegalStateException("unexpected error reply " + reply.getErrorName());
	}

	/**
	 * Returns the system properties of the debuggee (2,2), which include the
	 * platform of its agent.
	 */
	public final Properties getSystemProperties() throws DebuggeeDiedException
	{
		final ErrorReply reply = send(createPacket(2, 2));
		if (reply.getErrorCode() != 0)
		{
			report(reply);
		}
		return ((PropertiesReader) reply.getPayload()).properties;
	}

	public final void setResumeState(final ResumeState state)
	{
		control.setState(state);
	}

	/**
	 * Ends the session with the agent (1,6); the debuggee keeps running.
	 */
	public final void disconnect() throws DebugProtocolException
	{
		try
		{
			session.commands.send(createPacket(1, 6));
		} finally
		{
			session.stop();
			natives.cleanup();
		}
	}

	/**
	 * Ends the debuggee (1,10); its death then ends the session.
	 */
	public final void terminate()
	{
		final GridCell command = createPacket(1, 10);
		((BaseCommand) command.getPayload()).setObjectId(TERMINATE_CODE);
		try
		{
			send(command);
		} catch (final DebuggeeDiedException e)
		{
			if (process != null)
			{
				process.destroy();
			}
		}
	}

	// copies the lines of a stream of the process into the console as they come
	private void copy(final InputStream stream, final boolean error)
	{
		final Thread thread = new Thread(new Runnable()
		{
			public final void run()
			{
				final BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
				try
				{
					for (String line = reader.readLine(); line != null; line = reader.readLine())
					{
						final String text = line;
						SwingUtilities.invokeLater(new Runnable()
						{
							public final void run()
							{
								if (error)
								{
									console.appendError(text);
								} else
								{
									console.appendPlain(text);
								}
							}
						});
					}
				} catch (final IOException e)
				{
					LOGGER.log(Level.FINE, "debuggee output ended", e);
				}
			}
		}, error ? "Debuggee Error Output" : "Debuggee Output");
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * The run state of the debuggee: a suspended debuggee is resumed as a whole.
	 */
	private final class RunControl extends ResumableControl
	{
		RunControl(final ResumeState state)
		{
			super(Debuggee.this, state);
		}

		/**
		 * Suspends the debuggee (1,8).
		 */
		public final synchronized void start() throws ControlException
		{
			if (getSuspendPolicy().equals(ResumeState.RUNNING))
			{
				command(1, 8);
				setState(ResumeState.NOT_RESUMABLE);
			}
		}

		/**
		 * Resumes the suspended debuggee (1,2), unless a resume lock is held.
		 */
		public final synchronized void stop() throws ControlException
		{
			if (!getSuspendPolicy().equals(ResumeState.RESUMABLE))
			{
				throw new ControlException("the debuggee cannot be resumed");
			}
			command(1, 2);
			setState(ResumeState.RUNNING);
		}

		private void command(final int set, final int number) throws ControlException
		{
			final ErrorReply reply;
			try
			{
				reply = send(createPacket(set, number));
			} catch (final DebuggeeDiedException e)
			{
				throw new ControlException(e);
			}
			if (reply.getErrorCode() != 0)
			{
				throw new ControlException(reply.getErrorName());
			}
		}
	}

	/**
	 * Waits for the event sets of the agent until the debuggee dies or the
	 * connection is lost, then ends the session. It stands for the
	 * EventManager, which needs the mirrors of threads and methods.
	 */
	private final class EventWatch implements Runnable
	{
		final CountDownLatch subscribed = new CountDownLatch(1);

		public final void run()
		{
			final CommandQueue commands = session.commands;
			boolean vmDied = false;
			try
			{
				final DebugPacketQueue queue = commands.getEventQueue();
				queue.subscribe(64, 1);
				subscribed.countDown();
				while (!vmDied && control.isPrepared())
				{
					final GridCell packet = (GridCell) queue.awaitPacket(100L);
					if (packet != null)
					{
						final RawEvent[] events = ((CqClosure4) packet.getPayload()).events;
						for (int i = 0; i < events.length; i++)
						{
							vmDied |= events[i].eventType == 17;
						}
					}
				}
			} catch (final DebugProtocolException e)
			{
				LOGGER.log(Level.FINE, "connection lost", e);
			} catch (final InterruptedException e)
			{
			} finally
			{
				subscribed.countDown();
				commands.release();
			}
			synchronized (control)
			{
				if (control.isPrepared())
				{
					setResumeState(ResumeState.NOT_ALIVE);
				}
			}
			try
			{
				if (vmDied)
				{
					disconnect();
				} else
				{
					session.stop();
					natives.cleanup();
				}
			} catch (final DebugProtocolException e)
			{
				LOGGER.log(Level.FINE, "disconnect failed", e);
			}
		}
	}
}
