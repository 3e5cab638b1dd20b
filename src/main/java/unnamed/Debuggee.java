package unnamed;

import com.beltavan.mirror.ControlException;
import com.beltavan.mirror.DebuggeeDiedException;
import com.beltavan.mirror.impl.DebuggeeNatives;
import com.beltavan.protocol.DebugProtocolException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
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
	private final EventRequestFactory requests = new EventRequestFactory(this);
	private final MirrorFactory filters = new MirrorFactory(this);
	private final Map types = new HashMap();
	private final Map objects = new HashMap();
	private BooleanPairArrayReader capabilities;
	private int objectCount;
	private final EventManager events;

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
		// The natives get their back reference before anything else uses them.
		natives.target = this;
		control = new RunControl(state);
		// Output is copied only for a process the debugger started. An attached debuggee's console
		// stays empty.
		if (process != null)
		{
			copy(process.getInputStream(), false);
			copy(process.getErrorStream(), true);
		}
		events = new EventManager(this, session);
	}

	/**
	 * Returns the event manager, which hands the events of the debuggee on.
	 */
	public final EventManager getEvents()
	{
		return events;
	}

	/**
	 * Returns the factory of the event requests.
	 */
	public final EventRequestFactory getEventRequestFactory()
	{
		return requests;
	}

	/**
	 * Returns the filter context: the filter libraries loaded into the debuggee
	 * and the filters made from them.
	 */
	public final MirrorFactory getFilterContext()
	{
		return filters;
	}

	/**
	 * Returns the native libraries of the agent, which give the filter libraries
	 * for the debuggee's platform.
	 */
	public final DebuggeeNatives getNatives()
	{
		return natives;
	}

	/**
	 * Returns the mirror of a reference type.
	 * @param id the type id
	 * @param tag 1 class, 2 interface, 3 array
	 */
	public final Location getReferenceType(final long id, final int tag)
	{
		// One mirror per type id. The tag matters only on the first lookup; later calls return the
		// cached mirror whatever tag they pass.
		synchronized (types)
		{
			Location type = (Location) types.get(Long.valueOf(id));
			if (type == null)
			{
				// Any tag other than 2 or 3 gives a ClassMirror.
				type = tag == 2 ? new TimedEntry(this, id) : tag == 3 ? new TypeReference(this, id) : new ClassMirror(this, id);
				types.put(Long.valueOf(id), type);
			}
			return type;
		}
	}

	/**
	 * Returns the prepared classes and arrays (1,3).
	 */
	public final List getLoadedClasses() throws DebuggeeDiedException
	{
		final ErrorReply reply = send(createPacket(1, 3));
		if (reply.getErrorCode() != 0)
		{
			// report always throws, so the payload is read only after a success.
			report(reply);
		}
		final TypeListReply loaded = (TypeListReply) reply.getPayload();
		// typeIds and tags are parallel arrays of the same length.
		final List list = new ArrayList(loaded.typeIds.length);
		for (int i = 0; i < loaded.typeIds.length; i++)
		{
			list.add(getReferenceType(loaded.typeIds[i], loaded.tags[i]));
		}
		return list;
	}

	/**
	 * Returns the thread groups that have no parent (2,3).
	 */
	public final List getTopLevelThreadGroups() throws DebuggeeDiedException
	{
		final ErrorReply reply = send(createPacket(2, 3));
		if (reply.getErrorCode() != 0)
		{
			report(reply);
		}
		final long[] ids = ((LongArrayReader) reply.getPayload()).values;
		final List list = new ArrayList(ids.length);
		for (int i = 0; i < ids.length; i++)
		{
			list.add(getObject(ids[i], 'g'));
		}
		return list;
	}

	/**
	 * Returns a location in the code.
	 */
	public final SourceLocation getLocation(final long typeId, final int tag, final long methodId, final long codeIndex)
	{
		return new SourceLocation(new MethodRef(getReferenceType(typeId, tag), methodId), codeIndex);
	}

	/**
	 * Returns the mirror of a thread, or <code>null</code> for the id 0.
	 */
	public final ThreadRef getThread(final long id)
	{
		return (ThreadRef) getObject(id, 't');
	}

	/**
	 * Returns the mirror of an object, or <code>null</code> for the id 0.
	 * @param tag the object tag, 't' for a thread, 'g' for a thread group, 's' for a string
	 */
	public final ObjectReference2 getObject(final long id, final int tag)
	{
		// Id 0 stands for null and is never cached.
		if (id == 0)
		{
			return null;
		}
		synchronized (objects)
		{
			ObjectReference2 object = (ObjectReference2) objects.get(Long.valueOf(id));
			if (object == null)
			{
				// As with types, the tag of the first lookup fixes the mirror's class.
				object = tag == 't' ? new ThreadRef(this, id) : tag == 'g' ? new ThreadGroupRef(this, id) : tag == 's' ? new StringObjectReference(this, id) : new ObjectReference2(this, id);
				objects.put(Long.valueOf(id), object);
			}
			return object;
		}
	}

	/**
	 * Returns the mirror of a tagged value: the object for an object tag (<code>null</code>
	 * for null), the value for a primitive tag, <code>null</code> for void.
	 */
	public final Value getValue(final Item value)
	{
		switch (value.tag)
		{
		case 'L':
		case '[':
		case 's':
		case 't':
		case 'g':
		case 'l':
		case 'c':
			// Every object tag maps to a mirror through its id; id 0 gives null.
			return getObject(value.referenceId(), value.tag);
		case 'B':
		case 'C':
		case 'S':
		case 'I':
		case 'J':
		case 'F':
		case 'D':
		case 'Z':
			return new PrimitiveValue(this, value);
		default:
			// Void and unknown tags give null.
			return null;
		}
	}

	/**
	 * Numbers the objects in the order they are shown.
	 */
	public final synchronized int count()
	{
		// The first call returns 1. Synchronized so concurrent callers get distinct numbers.
		return ++objectCount;
	}

	/**
	 * Returns the JNI signature of a class name.
	 */
	public static String encode(final String className)
	{
		// "java.lang.String" gives "Ljava/lang/String;".
		return 'L' + className.replace('.', '/') + ';';
	}

	public final Object getLock()
	{
		// The same monitor as the synchronized methods of this class.
		return this;
	}

	/**
	 * Returns whether the agent can read local variables, [14] of (2,1).
	 */
	public final boolean canGetLocalVariables() throws DebuggeeDiedException
	{
		return getCapabilities().capabilities[14];
	}

	/**
	 * Returns whether the agent can read line numbers, [12] of (2,1).
	 */
	public final boolean canGetSourceLines() throws DebuggeeDiedException
	{
		return getCapabilities().capabilities[12];
	}

	private synchronized BooleanPairArrayReader getCapabilities() throws DebuggeeDiedException
	{
		// Fetched once and cached. An error reply or lost connection throws before caching, so the
		// next call asks again.
		if (capabilities == null)
		{
			final ErrorReply reply = send(createPacket(2, 1));
			if (reply.getErrorCode() != 0)
			{
				report(reply);
			}
			capabilities = (BooleanPairArrayReader) reply.getPayload();
		}
		return capabilities;
	}

	/**
	 * Returns the run state of the debuggee.
	 * @return the run state
	 */
	public final ExecutionControl getExecutionControl()
	{
		return control;
	}

	public final Debuggee getDebuggee()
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

	public final CommandPacket createPacket(final int set, final int number)
	{
		return session.registry.newCommand(set, number);
	}

	/**
	 * Sends a command and waits for its reply.
	 * @throws DebuggeeDiedException if the connection to the debuggee is lost
	 */
	public final ErrorReply send(final CommandPacket command) throws DebuggeeDiedException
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
		// Always throws. Callers rely on this to stop before reading a failed reply's payload.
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
			// The session is stopped and the natives cleaned up even if this command fails.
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
		final CommandPacket command = createPacket(1, 10);
		((BaseCommand) command.getPayload()).setObjectId(TERMINATE_CODE);
		try
		{
			send(command);
		} catch (final DebuggeeDiedException e)
		{
			// Only a process the debugger started is destroyed when the agent cannot be reached.
			// An attached debuggee is left alone.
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
						// Lines are appended on the event dispatch thread, in the order they were
						// read.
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
		// Daemon threads, so output copying never keeps the JVM alive.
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
		public final synchronized void suspend() throws ControlException
		{
			// Does nothing unless running. The state moves only after the agent accepted the
			// command, and becomes NOT_RESUMABLE, not RESUMABLE.
			if (getResumeState().equals(ResumeState.RUNNING))
			{
				command(1, 8);
				setState(ResumeState.NOT_RESUMABLE);
			}
		}

		/**
		 * Resumes the suspended debuggee (1,2), unless a resume lock is held.
		 */
		public final synchronized void resume() throws ControlException
		{
			// Only a RESUMABLE debuggee may be resumed. The state becomes RUNNING only after the
			// agent accepted the command.
			if (!getResumeState().equals(ResumeState.RESUMABLE))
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
				// An error reply becomes a ControlException carrying the error name.
				throw new ControlException(reply.getErrorName());
			}
		}
	}
}
