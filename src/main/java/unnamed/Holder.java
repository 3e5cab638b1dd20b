/*
 * Holds one value with a flag that tells "never set" apart from "set to null"; getData throws
 * until setData has been called.
 */
package unnamed;

/**
 * A holder for generic data ...
 *
 */
public final class Holder {
	
	
	
	private boolean hasData;
	private Object data;
	
	
	public final void setData(Object data) {
		this.data = data;
		this.hasData = true;
	}
	
	public final boolean isEmpty() {
		if (!this.hasData) {
			return true;
		}
		return false;
	}
	
	public final Object getData() {
		if (this.isEmpty()) {
			throw new IllegalStateException("data is not present");
		}
		return this.data;
	}

}
