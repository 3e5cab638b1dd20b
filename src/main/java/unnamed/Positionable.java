package unnamed;

public interface Positionable extends ReferenceType {
}
