package unnamed;

public final class ExecutionTracker$Marker {
}
