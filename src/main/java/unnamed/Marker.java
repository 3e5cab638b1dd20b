package unnamed;

public interface Marker extends ObjectReference {
}
