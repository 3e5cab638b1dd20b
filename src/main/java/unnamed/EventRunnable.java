package unnamed;

/**
 * Hands an event of the recorded thread to the state of its sequence recorder
 * on the event dispatch thread, and then lets the debuggee be resumed again.
 */
public final class EventRunnable implements Runnable {
  
  public final EventFilter event;
  public final DebugInteraction owner;
  
  public EventRunnable(DebugInteraction owner, EventFilter event) {
    this.owner = owner;
    this.event = event;
  }

  public final void run() {
    try {
      if (event instanceof SessionEvent) {
        DebugInteraction.getStateOf(owner).onSession((SessionEvent)event);
      } else if (event instanceof SelectableItem) {
        DebugInteraction.getStateOf(owner).onView((SelectableItem)event);
      } else if (event instanceof CodeSource) {
        DebugInteraction.getStateOf(owner).onModelChange((CodeSource)event);
      } else if (event instanceof Validatable) {
        DebugInteraction.getStateOf(owner).onTreeEvent((Validatable)event);
      } else if (!assertionsOff) {
        throw new AssertionError("unsupported event");
      }
    } finally {
      DebugInteraction.getResumeLock(owner).release();
    }
  }

  private static final boolean assertionsOff = 
    !DebugInteraction.class.desiredAssertionStatus();
}
