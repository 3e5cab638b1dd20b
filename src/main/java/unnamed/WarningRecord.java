package unnamed;

public interface WarningRecord extends EventFilter {
}
