/*
 * Adds no members to ValueHolder2; MonitorListener.onContendedEntered receives it.
 */
package unnamed;

public interface MonitorContendedEnteredEvent extends ValueHolder2 {
}
