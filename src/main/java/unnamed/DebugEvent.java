package unnamed;

public interface DebugEvent extends Snapshot
{
    SuspendScope getSuspendPolicy();

    boolean matches(Arguments event);

    ThreadReference getThread();
}
