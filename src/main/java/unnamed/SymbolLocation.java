package unnamed;

public final class SymbolLocation extends ModelElement {

	private String methodName;
	private char suffix;
	public long codeIndex;

	public SymbolLocation(Debuggee debuggee, Filter filter, String methodName, char suffix, long codeIndex) {
		super(debuggee);
		this.methodName = methodName;
		this.suffix = suffix;
		this.codeIndex = codeIndex;
	}

	public final int hashCode() {
		return this.hashLong(this.codeIndex);
	}

	public final boolean equals(Object o) {
		boolean equals = false;
		if (o instanceof SymbolLocation) {
			SymbolLocation other = (SymbolLocation)o;
			if (this.codeIndex == other.codeIndex && super.equals(o)) {
				equals = true;
			}
		}
		return equals;
	}

	public final String toString() {
		return this.methodName + "()" + this.suffix;
	}

}
