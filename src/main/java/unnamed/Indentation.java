package unnamed;

import de.ralrotra.Common;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds indent and de-indent strings and bits.
 */
public final class Indentation
{

    /**
     * Prevent accidental construction;
     */
    private Indentation()
    {
    }

    /**
     * The pattern matches the first character that is neither a space nor a tab, or else the end
     * of input, so find() always succeeds. m.start() is then the length of the leading whitespace,
     * e.g. 3 for "\t  x".
     */
    public static final Pattern leadingWhitespace = Pattern.compile("[^ \\t]|\\z");

    /**
     * Returns the common prefix string of the two given strings, or the leading
     * whitespace of <tt>a</tt> if <tt>b</tt> is null
     */
    private static String commonPrefix(String a, String b)
    {
        // An empty line returns the current prefix unchanged, even null, so empty lines never
        // narrow the indent.
        if (a.length() == 0)
        {
            return b;
        }
        else if (b == null)
        {
            // The first non-empty line seeds the prefix with its leading whitespace.
            Matcher m = leadingWhitespace.matcher(a);
            m.find();
            return a.substring(0, m.start());
        }
        int i;
        // E.g. "  a" against "    " gives "  ".
        for (i = 0; i < a.length() && i < b.length() && a.charAt(i) == b.charAt(i); i++)
        {
        }
        return a.substring(0, i);
    }

    private static String commonIndent(AnnotatedLines lines)
    {
        String indent = null;
        for (int i = 0; i < lines.lineCount(); i++)
        {
            indent = commonPrefix(lines.getLine(i).getText(), indent);
            // Once the prefix is empty, no later line can widen it, so the scan stops.
            if (indent != null && indent.length() == 0)
            {
                break;
            }
        }
        // With no lines, or only empty ones, the indent is "".
        return indent != null ? indent : "";
    }

    /** @return A new set of lines normalized to the smallest indent; */
    public static AnnotatedLines dedent(AnnotatedLines lines)
    {
        String common = commonIndent(lines);
        List normalized = Common.newArrayList();
        for (int i = 0; i < lines.lineCount(); i++)
        {
            Line line = lines.getLine(i);
            // min keeps lines shorter than the indent, such as empty ones, in range. Line numbers
            // are kept as they were.
            int beginIndex = Math.min(line.getText().length(), common.length());
            normalized.add(CodeLines.numberedLineOf(line .getText().substring(beginIndex),
                    line.getNumber()));
        }
        return CodeLines.create(normalized);
    }
}
