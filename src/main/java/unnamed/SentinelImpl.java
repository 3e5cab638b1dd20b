/*
 * Final class with only an empty constructor and no state.
 */
package unnamed;

public final class SentinelImpl {
	
	public SentinelImpl(){
		super();
	}
}
