package unnamed;

public interface Locatable extends Positionable2 {
  
}
