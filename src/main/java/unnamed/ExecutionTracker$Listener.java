package unnamed;

import javax.swing.SwingUtilities;

public final class ExecutionTracker$Listener implements ElementListener {

  private ExecutionTracker$Listener(final ExecutionTracker owner) {
    super();
    this.owner = owner;
  }

  public final void changed(final EventRequest request) {
    final ResumeState state = request.getSuspendPolicy();
    SwingUtilities.invokeLater(new Runnable() {
      public final void run() {
        if (state.isResumable()) {
          if (!notified) {
            notified = true;
            owner.onResumable();
          }
        } else if (state.equals(ResumeState.RUNNING)) {
          notified = false;
          owner.onRunning();
        }
      }
    });
  }

  public ExecutionTracker$Listener(final ExecutionTracker owner, final ExecutionTracker$Marker marker) {
    this(owner);
  }

  public boolean notified;
  public final ExecutionTracker owner;
}
