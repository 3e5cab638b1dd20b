package unnamed;

/**
 * Marker interface that adds no members to Positioned.
 */
public interface FrameListener extends Positioned {
}
