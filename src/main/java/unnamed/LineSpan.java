package unnamed;

import de.ralrotra.Common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 
 * 
 * <p>Represents a span of lines in a code model:
 * 
 * <ul>
 * 
 * <li><p> spans are immutable
 * 
 * <li><p> children lie within their parent and use the same code model
 * 
 * <li><p> siblings may only share a single line where one begins at the end of
 * the other
 * 
 * </ul>
 */
public final class LineSpan {

    public final AnnotatedLines code;
    public final int beginLine;
    public final int endLine;
    /**
     * Held as a list sorted by begin line, then end line.
     */
    private final List children;
    
    public LineSpan(final AnnotatedLines code, final int beginLine, final int endLine,
                    final Set children) {
        Preconditions.requireNonNull("code", code);
        Preconditions.requireNonNull("children", children);
        // Must be assigned before checkLine, which reads code.lineCount().
        this.code = code;
        checkLine("beginLine", beginLine);
        checkLine("endLine", endLine);
        // Equal begin and end lines are allowed and form a single-line span.
        Preconditions.requireIndexMessage("endLine may not before beginLine",
                                  endLine >= beginLine);
        this.beginLine = beginLine;
        this.endLine = endLine;

        // Each child must lie within beginLine and endLine and use an equal code model.
        for (Iterator i = children.iterator(); i.hasNext(); ) {
            final LineSpan child = (LineSpan) i.next();

            Preconditions.requireIndexMessage("a child may not begin before parent",
                                      child.beginLine >= beginLine);
            Preconditions.requireIndexMessage("a child may not end after parent",
                                      child.endLine <= endLine);
            Preconditions.requireArgument("a child has the wrong code model",
                                         code.equals(child.code));
        }
        // Siblings may share at most one line, where one begins at the end of the other.
        checkOverlaps(children);
        // Stored sorted so equals compares children in the same order, whatever the order of the
        // given Set.
        this.children = sortedSpans(children);
    }

    /**
     * 
     * <p>Returns a copy of the children of this span.
     * 
     * @return the immediate children, but not the whole sub graph
     */
    public final Set getChildren() {
        // A new set each call; changing it does not affect this span.
        return Common.newHashSetFrom(children);
    }

    /**
     * Lines from beginLine to endLine, both inclusive.
     */
    public final List getLines() {
        final List lines = Common.newArrayList();

        for (int i = beginLine; i <= endLine; i++) {
            lines.add(code.getLine(i));
        }
        return lines;
    }

    /**
     * 
     * @return the line numbers of this span, never empty
     */
    public final List getLineNumbers() {
        final List lines = Common.newArrayList();

        // A single-line span yields one element, so the list is never empty.
        if (beginLine == endLine) {
            lines.add(Integer.valueOf(beginLine));
        }
        else {

            for (int i = beginLine; i <= endLine; i++) {
                lines.add(Integer.valueOf(i));
            }
        }
        return lines;
    }

    public final boolean abutsBefore(final LineSpan other) {
        // True when this span begins on the line where other ends, e.g. this 5-8 and other 2-5.
        return beginLine == other.endLine;
    }

    /**
     * 
     * <p>Tests if this span shares more lines with {@code other} than a single
     * line where one begins at the end of the other.
     */
    private boolean overlaps(final LineSpan other) {
        Set sharedLines;
        (sharedLines = Common.newHashSetFrom(getLineNumbers())).retainAll(other.getLineNumbers());

        if (!sharedLines.isEmpty()) {

            // Two or more shared lines always count as an overlap.
            if (sharedLines.size() != 1) {
                return true;
            }
            // One shared line is allowed only at a boundary: 2-5 and 5-8 pass, but 3-3 inside 1-5
            // fails.
            return !abutsBefore(other) && !other.abutsBefore(this);
        }
        return false;
    }

    public final boolean equals(final Object obj) {

        if (obj instanceof LineSpan) {
            final LineSpan other = (LineSpan) obj;
            return code.equals(other.code)
                    && beginLine == other.beginLine
                    && endLine == other.endLine
                    && children.equals(other.children);
        }
        return false;
    }

    public final int hashCode() {
        // Uses only beginLine, which equal spans always share.
        return beginLine;
    }

    public final String toString() {
        return beginLine + " - " + endLine + ": " + children;
    }

    /**
     * 
     * <p>Checks a line argument:
     * 
     * <ul>
     * 
     * <li><p> negative line is not permitted
     * 
     * <li><p> a line greater-or-equal-than <code>code.lineCount()</code> is not
     * permitted
     * 
     * </ul>
     */
    private final void checkLine(final String name, final int line) {
        Preconditions.requireIndexMessage(
                                   name + " may not be negative", line >= 0);
        // Valid lines run from 0 to lineCount() - 1; an empty code model accepts no line, so no
        // span can be built on it.
        Preconditions.requireIndexMessage(name + " may not greater than " + code.lineCount(),
                                  line < code.lineCount());
    }

    private static void checkOverlaps(final Set children) {

        // Every pair is tested in both directions, so the cost grows with the square of the child
        // count.
        for (Iterator i = children.iterator(); i.hasNext(); ) {
            final LineSpan candidate = (LineSpan) i.next();

            for (Iterator j = children.iterator(); j.hasNext(); ) {
                final LineSpan sibling = (LineSpan) j.next();

                // Skips comparing a span with itself; a Set cannot hold two equal spans.
                if (candidate.equals(sibling)) {
                    continue;
                }

                if (candidate.overlaps(sibling)) {
                    throw new IllegalArgumentException(""
                            + candidate + " and " + sibling + " are invalid overlapped");
                }
            }
        }
    }

    public static List sortedSpans(final Collection spans) {
        final ArrayList order;
        Collections.sort(order = Common.newArrayListFrom(spans),
                         SpanComparator.INSTANCE);
        return order;
    }

    //@ pure
    public static int beginLineOf(LineSpan span) {
        return span.beginLine;
    }

    //@ pure
    public static int endLineOf(final LineSpan span) {
        return span.endLine;
    }
}
