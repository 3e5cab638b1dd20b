/*
 * Empty class whose only shown use is to select the FieldNode.FieldElementListener constructor
 * that takes it.
 */
package unnamed;

public final class FieldListenerTag {
}
