package unnamed;

public interface WarningRecord extends DebugEvent {
}
