/*
 * Debug event exposing its suspend scope and thread, and whether it answers a request.
 */
package unnamed;

public interface DebugEvent extends DebuggeeElement
{
    SuspendScope getSuspendPolicy();

    boolean matches(DebuggeeRequest event);

    ThreadReference getThread();
}
