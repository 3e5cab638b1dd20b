/*
 * Abstract base type for the decoded data of a debug event.
 */
package unnamed;

public abstract class EventData {
}
