/*
 * Debug event that also exposes the monitor object it concerns.
 */
package unnamed;

public interface ValueHolder2 extends DebugEvent {

    ReferenceSource getMonitor();
}
