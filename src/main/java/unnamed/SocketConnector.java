/*
 * Opens a Connection2 to the host and port read from an argument map and passes it to the
 * inherited launchVm, which returns the Debuggee. getArguments builds the two argument objects,
 * "host" and "port", that callers fill in and hand back to connect.
 */
package unnamed;

import com.beltavan.mirror.connect.ConnectionException;
import com.beltavan.mirror.impl.DebuggeeNatives;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Connects to a debuggee over a socket given by host and port.
 */
public final class SocketConnector extends ConnectorSupport {

    /**
     * Connects using `args` that must be a map with `host` and `port`.
     */
    public final Debuggee connect(Map args) throws ConnectionException, IllegalArgumentException {
        String host = checkedString((LaunchOptions) args.get("host"));
        int port = checkedInt((IntegerArgument) args.get("port"));
        Connection2 conn = null;
        try {
            conn = new Connection2(host, port);
        } catch (IOException e) {
            // A socket failure is rethrown as ConnectionException, so callers handle one failure
            // type.
            throw new ConnectionException(e);
        }
        // Null is passed as launchVm's first argument, together with a new DebuggeeNatives and the
        // open connection.
        return super.launchVm(null, new DebuggeeNatives(), conn);
    }

    /**
     * Returns the host and port arguments.
     */
    @Override
    public final Map getArguments() {
        HashMap arguments = new HashMap();
        // A new map and new argument objects on each call, so values set by one caller are not
        // seen by another.
        arguments.put("host",
          new StringArgument() {
            private String value;

            {
                // The host has no value until a caller sets one.
                value = null;
            }

              @Override
              public String getName() {
                  return "host";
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
                  // The host is reported as optional, unlike the port.
                  return false;
              }
        });
        arguments.put("port",
          new IntegerArgument(-1, 1024, 65535, -1) {
              @Override
              public String getName() {
                  return "port";
              }

              @Override
              public boolean isRequired() {
                  return true;
              }
        });
        return arguments;
    }

}
