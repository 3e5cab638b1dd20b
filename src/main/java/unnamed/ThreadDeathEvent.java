/*
 * A debug event for a thread that has finished; it declares no members of its own.
 */
package unnamed;

public interface ThreadDeathEvent extends DebugEvent {
}
