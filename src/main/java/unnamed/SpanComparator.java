/*
 * Orders line spans by begin line, and by end line when the begin lines are equal.
 * LineSpan.sortedSpans uses the shared INSTANCE to order a span's children.
 */
package unnamed;

import java.util.Comparator;

/**
 * 
 * 
 * <p>Orders {@link LineSpan}s by their beginning and end lines.
 */
public final class SpanComparator implements Comparator {

    public static final SpanComparator INSTANCE = new SpanComparator();

    private SpanComparator() {
    }

    /**
     * Spans 2-5 and 2-3 have equal begin lines, so the end lines decide: 5 against 3 is positive,
     * and 2-3 sorts first.
     */
    private static int compareSpans(final LineSpan left, final LineSpan right) {
        final int line = Integer.valueOf(LineSpan.beginLineOf(left))
                .compareTo(Integer.valueOf(LineSpan.beginLineOf(right)));
        return line == 0 ? Integer.valueOf(LineSpan.endLineOf(left))
                .compareTo(Integer.valueOf(LineSpan.endLineOf(right))) : line;
    }

    /**
     * Both arguments are cast to LineSpan, so any other type throws ClassCastException.
     */
    public final int compare(final Object o1, final Object o2) {
        return compareSpans((LineSpan) o1, (LineSpan) o2);
    }
}
