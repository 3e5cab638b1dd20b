package unnamed;

import de.ralrotra.Common;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Provides functionality for building a source line result based on a tree of
 * segments.
 */
public final class SegmentBuilder
{

    /** the root segment; the root of the tree */
    public final LineSpan root;

    /**
     * Creates a new <tt>SegmentBuilder</tt>. Initialized with the root of
     * the segment tree.
     */
    public SegmentBuilder(LineSpan root)
    {
        super();
        Preconditions.requireNonNull("root", root);
        this.root = root;
    }

    /**
     * Creates a list of source lines in the same order as in the source file.
     */
    public final List buildSegments(Set lineNumbers)
    {
        Preconditions.requireNonNull("lines", lineNumbers);
        if (lineNumbers.isEmpty())
        {
            // This return comes before min and max, which throw on an empty set.
            return Common.newArrayList();
        }
        List list = Common.newArrayList();
        LineSpan last = null;
        // The set must hold Integers, or the casts fail.
        int minLine = ((Integer) Collections.min(lineNumbers)).intValue(), maxLine = ((Integer) Collections
                .max(lineNumbers)).intValue();
        // Every requested line must lie within the root's begin and end lines.
        Preconditions.requireIndexMessage("a line '" + minLine
                + "' is smaller than the begin line '" + root.beginLine
                + "' of the root segment", minLine >= root.beginLine);
        Preconditions.requireIndexMessage("a line '" + maxLine
                + "' is greater than the end line '" + root.endLine
                + "' of the root segment", maxLine <= root.endLine);
        for (Iterator it = LineSpan.sortedSpans(findMatchingSegments(lineNumbers))
                .iterator(); it.hasNext();)
        {
            LineSpan span;
            List lines;
            lines = (span = (LineSpan) it.next()).getLines();
            if (last != null)
            {
                // When a span abuts the previous one, its first line is dropped.
                if (span.abutsBefore(last))
                {
                    lines.remove(0);
                }
                else if (span.beginLine > last.endLine + 1)
                {
                    list.add(new Line(-1, ""));
                }
            }
            for (Iterator j = lines.iterator(); j.hasNext();)
            {
                Line line = (Line) j.next();
                list.add(line);
            }
            last = span;
        }
        return list;
    }

    /**
     * Finds all matching segments without any redundancies of parents and
     * children. Thus, if the segment tree looks like:
     * 
     * <pre>
     *   p
     *  / \
     * z   x
     * </pre>
     * 
     * and all lines are included in <em>lines</em>, then this method returns
     * the segment <tt>p</tt>.
     */
    private Set findMatchingSegments(Set lines)
    {
        // Each segment returned covers some requested line; a parent replaces its children when it
        // has requested lines they leave uncovered.
        return collectMatching(root, lines);
    }

    /** Returns all segment of <tt>segment</tt> that may be included */
    private Set collectMatching(LineSpan segment,
            Set lineNumbers)
    {
        Set collected = Common.newHashSet();
        Set remaining = Common.newHashSetFrom(lineNumbers);
        // Children are searched first, each against the full requested set.
        for (Iterator it = segment.getChildren().iterator(); it.hasNext();)
        {
            collected.addAll(collectMatching((LineSpan) it.next(), lineNumbers));
        }
        for (Iterator it = collected.iterator(); it.hasNext();)
        {
            remaining.removeAll(((LineSpan) it.next()).getLineNumbers());
        }
        // The segment is considered only when the children leave requested lines uncovered.
        if (!remaining.isEmpty())
        {
            List segmentLines;
            segmentLines = segment.getLineNumbers();
            segmentLines.retainAll(lineNumbers);
            if (!segmentLines.isEmpty())
            {
                // The segment replaces whatever its children collected.
                collected.clear();
                collected.add(segment);
            }
            else
            {
                // A segment holding none of the requested lines is expected to have children that
                // matched nothing.
                assert collected.isEmpty();
            }
        }
        return collected;
    }

}
