package unnamed;

/**
 * Decodes the text that marks the built-in Free licence from a table of
 * numbers (see {@link jx#paramTable}).
 * <p>
 * The decoding: the numbers are summed up one after the other; each running
 * sum, taken modulo 95, selects one printable ASCII character (' ' + sum % 95).
 * So the table gives as many characters as it has numbers, always the same.
 */
public final class LicenseKeyDecoder
{
    /** The first printable ASCII character. */
    private static final char FIRST = ' ';

    /** The number of printable ASCII characters (' ' to '~'). */
    private static final int RANGE = 95;

    public LicenseKeyDecoder()
    {
    }

    /**
     * Decodes a table of numbers into text.
     * @param table the numbers
     * @return one character per number
     */
    public static char[] decode(int[] table)
    {
        char[] text = new char[table.length];
        int sum = 0;
        for(int i = 0; i < table.length; i++)
        {
            sum = (sum + table[i]) % RANGE;
            text[i] = (char)(FIRST + sum);
        }
        return text;
    }
}
