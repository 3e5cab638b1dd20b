package unnamed;

/**
 * Hands an event of the recorded thread to the state of its sequence recorder
 * on the event dispatch thread, and then lets the debuggee be resumed again.
 */
public final class EventRunnable implements Runnable {
  
  public final DebugEvent event;
  public final DebugInteraction owner;
  
  public EventRunnable(DebugInteraction owner, DebugEvent event) {
    this.owner = owner;
    this.event = event;
  }

  /**
   * The resume lock is released in finally, so the debuggee is resumed even when a handler throws
   * or the event type is unsupported.
   */
  public final void run() {
    try {
      if (event instanceof MethodEntryEvent) {
        DebugInteraction.getStateOf(owner).onMethodEntry((MethodEntryEvent)event);
      } else if (event instanceof MethodExitEvent) {
        DebugInteraction.getStateOf(owner).onMethodExit((MethodExitEvent)event);
      } else if (event instanceof ThrowEvent) {
        DebugInteraction.getStateOf(owner).onThrow((ThrowEvent)event);
      } else if (event instanceof CatchEvent) {
        DebugInteraction.getStateOf(owner).onCatch((CatchEvent)event);
      } else if (!assertionsOff) {
        throw new AssertionError("unsupported event");
      }
    } finally {
      DebugInteraction.getResumeLock(owner).release();
    }
  }

  /**
   * Read once at class load, from the assertion status of DebugInteraction rather than this class.
   */
  private static final boolean assertionsOff = 
    !DebugInteraction.class.desiredAssertionStatus();
}
