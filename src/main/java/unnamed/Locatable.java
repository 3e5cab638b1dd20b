package unnamed;

public interface Locatable extends EventFilter {
  
}
