/*
 * Listener interface receiving a result object together with its ValueSource.
 */
package unnamed;

import java.util.EventListener;

public interface FigureListener extends EventListener {

  void onResult(Object result, ValueSource source);
  
}
