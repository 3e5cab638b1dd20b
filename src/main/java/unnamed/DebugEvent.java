package unnamed;

public interface DebugEvent extends Snapshot
{
    SuspendScope getNotifier();

    boolean matches(DebuggeeRequest event);

    ThreadReference getThread();
}
