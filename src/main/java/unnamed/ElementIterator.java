/*
 * Iterator that also hands out its next element typed as a Figure.
 */
package unnamed;

import java.util.Iterator;

public interface ElementIterator extends Iterator {
 
  Figure nextElement();
  
}
