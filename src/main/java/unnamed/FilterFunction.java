/*
 * Holds one function of a loaded filter library. Its name and return type tag serve for display,
 * while equality and the hash rest on the id together with the debuggee.
 */
package unnamed;

public final class FilterFunction extends ModelElement {

	private String name;
	private char returnType;
	public long id;

	public FilterFunction(Debuggee debuggee, Filter filter, String name, char returnType, long id) {
		super(debuggee);
		this.name = name;
		this.returnType = returnType;
		this.id = id;
	}

	public final int hashCode() {
		return this.hashLong(this.id);
	}

	public final boolean equals(Object o) {
		boolean equals = false;
		if (o instanceof FilterFunction) {
			FilterFunction other = (FilterFunction)o;
			if (this.id == other.id && super.equals(o)) {
				equals = true;
			}
		}
		return equals;
	}

	public final String toString() {
		// For example, a function f with tag 'I' prints as "f()I".
		return this.name + "()" + this.returnType;
	}

}
