package unnamed;

public interface ModelHolder extends DebugEvent {

  ReferenceSource getModel();

}
