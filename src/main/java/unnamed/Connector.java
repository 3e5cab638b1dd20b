package unnamed;

import com.beltavan.mirror.connect.ConnectionException;

import java.util.Map;

public interface Connector extends Launcher {
  
  Debuggee launch(Map params) throws ConnectionException, IllegalArgumentException;

}
