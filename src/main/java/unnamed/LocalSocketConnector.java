package unnamed;

import com.beltavan.mirror.connect.ConnectionException;
import com.beltavan.mirror.impl.DebuggeeNatives;
import com.beltavan.mirror.impl.LocalSocketConnection;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A connector that connects via a <i>local socket</i>. That transport requires an external native
 * library.
 *
 * <pre>
 * Parameters used for this connection:
 * key  -> a local-socket identifier.
 * </pre>
 *
 * A launch uses the parameters main, classpath, arguments and suspend
 * ({@link ConnectorSupport#createCommand}).
 */
public final class LocalSocketConnector extends ConnectorSupport implements Connector {

    public LocalSocketConnector() throws ConnectionException
    {
        // Construction fails when the native library cannot be found, so an instance exists only
        // where the transport can load.
        if(! DebuggeeNatives.isLibraryOnPath())
        {
            throw new ConnectionException("local socket library not available");
        }
    }

    /**
     * Returns the arguments of a launch and of an attach.
     */
    public final Map getArguments()
    {
        // A new map is built on each call, so a caller's changes to values stay local to that map.
        HashMap arguments = new HashMap();
        arguments.put("main", new TextArgument("main", "", true));
        arguments.put("classpath", new TextArgument("classpath", "", false));
        arguments.put("arguments", new TextArgument("arguments", "", false));
        arguments.put("suspend", new TextArgument("suspend", "y", true));
        // The anonymous subclass supplies the name and marks the key as required.
        arguments.put("key", new IntegerArgument(-1, 1, 65535, -1) {
            @Override
            public String getName() {
                return "key";
            }

            @Override
            public boolean isRequired() {
                return true;
            }
        });
        return arguments;
    }

    public final Debuggee launch(Map arguments) throws ConnectionException,
        IllegalArgumentException
    {
        // One port is chosen before the process starts and is used both in the agent options and
        // for the connection.
        int port = allocatePort();
        DebuggeeNatives natives = new DebuggeeNatives();
        Process process;
        try
        {
            process = startProcess(createCommand(natives.getAgentFile(), arguments,
                    "transport=lsock,address=" + port));
        }
        catch(IOException e)
        {
            throw new ConnectionException(e);
        }
        try
        {
            // Gives the new process time to start listening before it is checked and connected. An
            // interruption only cuts the wait short.
            Thread.sleep(500);
        }
        catch(InterruptedException e)
        {
        }
        checkProcess(process);
        LocalSocketConnection connection;
        try
        {
            connection = new LocalSocketConnection(port);
        }
        catch(IOException e)
        {
            // The started process is destroyed on any connection failure, so no debuggee is left
            // running unattached.
            process.destroy();
            throw new ConnectionException(e);
        }
        try
        {
            return super.launchVm(process, natives, connection);
        }
        catch(ConnectionException e)
        {
            process.destroy();
            throw e;
        }
    }

	/**
	 * this connection method ignores some parameters. If an unsupported parameter is set it is simply ignored.
     * If a supported parameter has an invalid format for this connection method a
     * IllegalArgumentException is thrown.
	 */
	
	public final Debuggee connect(Map options) throws ConnectionException, IllegalArgumentException {
		// Attaches to a running debuggee by key. No process is started here, so launchVm receives
		// null.
		int key = checkedInt((IntegerArgument) options.get("key"));
		LocalSocketConnection conn = null;
		try {
			conn = new LocalSocketConnection(key);
		} catch (IOException e) {
			throw new ConnectionException(e);
		}
		return super.launchVm(null, new DebuggeeNatives(), conn);

	}

    /**
     * A text argument with a name.
     */
    private static final class TextArgument extends StringArgument {
        private final String name;
        private final boolean required;
        private String value;

        TextArgument(String name, String value, boolean required) {
            this.name = name;
            this.value = value;
            this.required = required;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public boolean isRequired() {
            return required;
        }
    }
}
