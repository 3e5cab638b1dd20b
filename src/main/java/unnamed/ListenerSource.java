/*
 * Marker interface: an EncodingSettings subtype that adds no members.
 */
package unnamed;

public interface ListenerSource extends EncodingSettings {}
