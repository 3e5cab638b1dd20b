package unnamed;

/**
 * Makes the labels that figures show for values of the debuggee.
 */
public final class LabelFactory {

	private LabelFactory() {
	}

	/**
	 * Returns the label of a value: its text, "null" for <code>null</code>.
	 */
	public static Labelled labelOf(final Object value) {
		return new ValueLabel(String.valueOf(value));
	}

	private static final class ValueLabel implements Labelled {
		private final String text;

		ValueLabel(final String text) {
			this.text = text;
		}

		@Override
		public String toString() {
			return text;
		}
	}
}
