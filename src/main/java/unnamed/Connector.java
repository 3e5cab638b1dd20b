package unnamed;

import com.beltavan.mirror.connect.ConnectionException;

import java.util.Map;

public interface Connector extends Launcher {
  
  /**
   * Throws the same exceptions as connect: IllegalArgumentException for invalid parameters,
   * ConnectionException when no debuggee is obtained.
   */
  Debuggee launch(Map params) throws ConnectionException, IllegalArgumentException;

    /**
     * Connect using the given arguments.

     * @throws IllegalArgumentException
     *          when one or more of the arguments is invalid.
     * @throws ConnectionException
     *          when a connection cannot be established.
     *
     * @return the newly established connection.
     */
    Debuggee connect(Map arguments) throws ConnectionException, IllegalArgumentException;
}
