package unnamed;

/**
 * A source-name filter of an event request: the events pass only in a source
 * file whose name matches the pattern (exact, or with one <code>*</code> at the
 * start or the end).
 */
public final class SourceNameFilter extends ModelElement {
	/**
	 * Null until setPattern; stored as given, with no check.
	 */
	private String pattern;

	public SourceNameFilter(final Debuggee debuggee) {
		super(debuggee);
	}

	public final void setPattern(final String pattern) {
		this.pattern = pattern;
	}

	public final String getPattern() {
		return pattern;
	}
}
