/*
 * A debug event raised for a step; it declares no members beyond DebugEvent.
 */
package unnamed;

public interface StepEvent extends DebugEvent {

}
