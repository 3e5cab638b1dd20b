package unnamed;

public interface DebugEvent extends DebuggeeElement
{
    SuspendScope getSuspendPolicy();

    boolean matches(Arguments event);

    ThreadReference getThread();
}
