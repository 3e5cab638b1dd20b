package unnamed;

public interface ValueHolder2 extends Positionable2 {

    ReferenceSource getReference();
}
