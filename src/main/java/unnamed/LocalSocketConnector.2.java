package unnamed;

import com.beltavan.mirror.connect.ConnectionException;
import com.beltavan.mirror.impl.DebuggeeNatives;
import com.beltavan.mirror.impl.LocalSocketConnection;

import java.io.IOException;
import java.util.Map;

/**
 * needs the local socket library to be available so it can run.
 * 
 * <pre>
 * Parameters used for this connection:
 * key  -> a local-socket identifier.
 * </pre>
 *
 */
public final class LocalSocketConnector extends ConnectorBase {

	public LocalSocketConnector() throws ConnectionException {
		if (!DebuggeeNatives.isLibraryOnPath()) {
			throw new ConnectionException("local socket library not available");
		}
	}
	

	/**
	 * this connection method ignores some parameters. If an unsupported parameter is set it is simply ignored.
     * If a supported parameter has an invalid format for this connection method a
     * IllegalArgumentException is thrown.
	 */
	
	public final Debuggee connect(Map options) throws ConnectionException, IllegalArgumentException {
		LocalSocketConnection conn;
		int key;
		key = this.argumentValue((ConnectorArgument) options.get("key"));
		conn = null;
		try {
			conn = new LocalSocketConnection(key);
		} catch (IOException e) {
			throw new ConnectionException(e);
		}
		return super.createDebuggee(null, new DebuggeeNatives(), conn);

	}
	
	

}
