package unnamed;

import java.util.EventListener;

/**
 * Reagiert auf Änderungen in der Quelle.
 */
public interface MirrorListener extends EventListener {
  /**
   * Implementations receive each source change as a ClassPrepareEvent.
   */
  public void onSourceChanged(ClassPrepareEvent src);
}
