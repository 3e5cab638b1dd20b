package unnamed;

/**
 * Marker type used to select the constructors of the
 * sequence builder's helper classes.
 * 
 */

public final class ConstructorTag {
  
};
