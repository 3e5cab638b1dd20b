package unnamed;

/**
 * A whole-number argument of a connector, valid within a range.
 */
public abstract class IntegerArgument {

    private int value;
    private final int min;
    private final int max;
    private final int noValue;

    /**
     * @param value the value
     * @param min the smallest valid value
     * @param max the greatest valid value
     * @param noValue the value that stands for none given
     */
    public IntegerArgument(int value, int min, int max, int noValue) {
        this.value = value;
        this.min = min;
        this.max = max;
        this.noValue = noValue;
    }

    public abstract String getName();

    public abstract boolean isRequired();

    public final int getValue() {
        return value;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    /**
     * Sets the value from text; an empty text gives no value.
     * @throws NumberFormatException if the text is not a whole number
     */
    public final void setValue(String text) throws NumberFormatException {
        value = text.trim().equals("") ? noValue : Integer.parseInt(text.trim());
    }

    public final boolean isValid(int value) {
        return min <= value && value <= max;
    }
}
