package unnamed;

public interface EventFilter extends Snapshot
{
    SuspendScope getNotifier();

    boolean matches(Arguments event);

    ThreadReference getThread();
}
