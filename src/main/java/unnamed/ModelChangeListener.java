package unnamed;

import java.util.EventListener;
import java.util.List;

/**
 * Interface to be implemented by document listeners.
 */
public interface ModelChangeListener extends EventListener {
  /**
   * Receives the changed model, the line number and the removed items.
   */
  public void onItemsChanged(AnnotatedLines src, int atLine, List removed);
}
