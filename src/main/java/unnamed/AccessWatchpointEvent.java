/*
 * Empty subtype of WatchEvent with no members of its own; this kind of event is told apart by its
 * type alone.
 */
package unnamed;

public interface AccessWatchpointEvent extends WatchEvent {
}
