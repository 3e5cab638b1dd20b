package unnamed;

public interface ModelHolder extends Positionable2 {

  ReferenceSource getModel();

}
