package unnamed;

public final class EventRunnable implements Runnable {
  
  public final Positionable2 event;
  public final DebugInteraction.SuspendListener owner;
  
  public EventRunnable(DebugInteraction.SuspendListener owner, Positionable2 event) {
    this.owner = owner;
    this.event = event;
  }

  public final void run() {
    try {
      if (event instanceof Container2) {
        owner.outer.setContext(((Container2)event).getContext());
        DebugInteraction.getStateOf(owner.outer).handle((Container2)event);
      } else if (event instanceof ViewEvent) {
        owner.outer.setContext(((ViewEvent)event).getContext());
        DebugInteraction.getStateOf(owner.outer).handle((ViewEvent)event);
      } else if (event instanceof CodeSource) {
        DebugInteraction.getStateOf(owner.outer).handle((CodeSource)event);
      } else if (event instanceof DebugEvents.StructureEvent) {
        DebugInteraction.getStateOf(owner.outer)
                  .handle((DebugEvents.StructureEvent)event);
      } else if (!assertionsOff) {
        throw new AssertionError("unsupported event");
      }
    } finally {
      DebugInteraction.getScheduler(owner.outer).release();
    }
  }

  private static final boolean assertionsOff = 
    !DebugInteraction.class.desiredAssertionStatus();
}
