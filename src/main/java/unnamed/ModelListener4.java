/*
 * Listener interface told when a Connection changes or is removed.
 */
package unnamed;

import java.util.EventListener;

public interface ModelListener4 extends EventListener {

  void onChanged(Connection connection);

  void onRemoved(Connection connection);
  
}
