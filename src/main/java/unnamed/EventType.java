package unnamed;

public interface EventType extends Positionable2 {

}
