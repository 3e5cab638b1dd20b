package unnamed;

public interface ModelHolder extends EventFilter {

  ReferenceSource getModel();

}
