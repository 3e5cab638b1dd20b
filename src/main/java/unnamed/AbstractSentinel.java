/*
 * Abstract base class with only an empty constructor.
 */
package unnamed;

public abstract class AbstractSentinel {
	public AbstractSentinel(){
	
	}
}
