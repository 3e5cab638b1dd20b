package unnamed;

public interface EventFilter extends Snapshot
{
    SuspendScope getNotifier();

    boolean matches(DebuggeeRequest event);

    ThreadReference getThread();
}
