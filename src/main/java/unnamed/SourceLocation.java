package unnamed;

import com.beltavan.mirror.AbsentInformationException;

/**
 * A location in the code of the debuggee: a method and a code index in it.
 */
public final class SourceLocation {
	public final MethodRef method;
	public final long codeIndex;

	public SourceLocation(final MethodRef method, final long codeIndex) {
		this.method = method;
		this.codeIndex = codeIndex;
	}

	public final MethodRef getMethod() {
		return method;
	}

	/**
	 * Returns the source line of the location, or -1 if it is not known.
	 */
	public final int getLineNumber() {
		try {
			final LineInfo info = method.getLineInfo();
			final long[] indexes = info.getCodeIndexes();
			int line = -1;
			long start = Long.MIN_VALUE;
			for (int i = 0; i < indexes.length; i++) {
				if (indexes[i] <= codeIndex && indexes[i] >= start) {
					start = indexes[i];
					line = info.getLineNumbers()[i];
				}
			}
			return line;
		} catch (final AbsentInformationException e) {
			return -1;
		}
	}

	@Override
	public boolean equals(final Object o) {
		return o instanceof SourceLocation && method.equals(((SourceLocation) o).method)
				&& codeIndex == ((SourceLocation) o).codeIndex;
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals, so equal locations hash alike.
		return method.hashCode() ^ ModelElement.hashLong(codeIndex);
	}

	@Override
	public String toString() {
		return method.declaringType + "." + method + ":" + getLineNumber();
	}
}
