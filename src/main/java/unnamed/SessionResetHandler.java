/*
 * Reset action that re-enables the session's state listener, so later pauses stay paused.
 */
package unnamed;

public final class SessionResetHandler implements ResetHandler {

   public final void reset() {
      session.reenableListener();
   }

    public final AbstractDebugSession session;

    public SessionResetHandler(AbstractDebugSession session) {
        this.session = session;
    }
}
