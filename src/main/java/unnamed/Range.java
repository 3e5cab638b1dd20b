/*
 * Abstract numeric range exposing minimum, maximum, step and current value as doubles.
 */
package unnamed;

public abstract class Range {

  public abstract double getMinimum();
  
  public abstract double getMaximum();
  
  public abstract double getStep();

  public abstract double getValue();
  
}
