/*
 * Arrow subtype that adds no members of its own.
 */
package unnamed;

public interface ThreadMarker extends Arrow {
}
