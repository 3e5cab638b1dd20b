package unnamed;

public interface DebugEvent extends Snapshot
{
    SuspendScope getNotifier();

    boolean matches(Arguments event);

    ThreadReference getThread();
}
