/*
 * Declares an empty interface that only inherits what DebugEvent defines.
 */
package unnamed;

public interface VMDeathEvent extends DebugEvent {
}
