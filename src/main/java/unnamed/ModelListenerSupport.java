/*
 * Registers ModelListener4 instances in the listener store inherited from ModelListenerSupport1.
 * It broadcasts connection changes and removals to each registered listener, in the order
 * getListeners returns them.
 */
package unnamed;

import java.util.EventListener;

public abstract class ModelListenerSupport extends ModelListenerSupport1 implements ElementModel {

  public final void addModelListener(final ModelListener4 listener) {
    addListener(ModelListener4.class, listener);
  }

  public final void removeModelListener(final ModelListener4 listener) {
    removeListener(ModelListener4.class, listener);
  }

  public final void fireChanged(final Connection connection) {
    // The listener array is fetched once before the loop, and each listener gets the same
    // connection.
    final EventListener[] listeners = getListeners(ModelListener4.class);

    for (int i = 0, c = listeners.length; i < c; i++) {
      ((ModelListener4) listeners[i]).onChanged(connection);
    }
  }

  public final void fireRemoved(final Connection connection) {
    final EventListener[] listeners = getListeners(ModelListener4.class);

    for (int i = 0, c = listeners.length; i < c; i++) {
      ((ModelListener4) listeners[i]).onRemoved(connection);
    }
  }
  
}
