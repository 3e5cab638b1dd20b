package unnamed;

import de.ralrotra.Common;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.event.EventListenerList;

/**
 * A list-like object that allows annotations to be added to the contained
 * lines. The annotations need to be hashable objects and may not be null.
 * <p>
 * The methods that take a <code>line</code> index to access the annotations
 * of a single line will perform a sanity check on that index. In case the
 * index is negative or outside of the range of lines, an exception is thrown.
 * <p>
 * Concurrent access is supported but {@link AnnotationListener}s are notified
 * synchronously.
 */
public final class AnnotatedLines
{

    /** the list of lines */
    private final List lines = Common.newArrayList();

    /** the annotations; a map of line numbers to lists of annotations */
    private final Map annotations = Common.newHashMap();

    /** the list of listeners */
    private final EventListenerList listeners = new EventListenerList();

    /**
     * Creates a new piece of annotated lines, and initializes the lines with
     * the given collection.
     */
    public AnnotatedLines(List lines)
    {
        // A null list is rejected before any copying; the element references are then copied, so
        // later changes to the caller's list do not reach this object.
        Preconditions.requireNonNull("lines", lines);
        this.lines.addAll(lines);
    }

    /**
     * Returns the number of lines in this piece of annotated lines.
     */
    public final int lineCount()
    {
        return lines.size();
    }

    /**
     * Returns the line at the given index.
     */
    public final Line getLine(int index)
    {
        return (Line) lines.get(index);
    }

    /**
     * Returns a snapshot of the lines as a new list instance.
     */
    public final List getLines()
    {
        return Common.newArrayListFrom(lines);
    }

    /**
     * Checks that the given index refers to a line.
     */
    private final void checkIndex(int line)
    {
        // Valid indices run from 0 to lineCount() - 1; e.g. with 5 lines, 5 fails the second
        // check.
        Preconditions.requireIndexMessage("index may not be negative: " + line,
                line >= 0);
        Preconditions.requireIndexMessage("index must be less than the line "
                + "count " + lineCount() + ", but is: " + line, line < lineCount());
    }

    /**
     * Indicates whether the given line has an annotation of the given type.
     * 
     * @param line
     *          the index of the line to check, may not be negative or greater
     *          than or equal to {@link #lineCount()}
     * @param type
     *          the type to check for
     */
    public final boolean hasAnnotation(int line, String type)
    {
        // An out-of-range line throws here, through hasAnnotations, instead of answering false.
        if (hasAnnotations(line))
        {
            for (Iterator i = getAnnotations(line).iterator(); i.hasNext();)
            {
                TypedName next;
                if (((next = (TypedName) i .next()) .type.equals(type)))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns line indices, not line numbers, in ascending order; the list is empty if no line has
     * the type. Each line is checked under its own lock, not as one snapshot.
     */
    public final List findLines(String type) {
        List lines = Common.newArrayList();
        for (int i = 0; i < lineCount(); i++) {
            if (hasAnnotation(i, type)) {
                lines.add(new Integer(i));
            }
        }
        return lines;
    }

    /**
     * Indicates whether the given line has any annotations.
     * 
     * @param line
     *          the line to check
     * @return <code>true</code> if the given line has one or more annotations
     */
    public synchronized final boolean hasAnnotations(int line)
    {
        checkIndex(line);
        // The int is boxed to Integer, the same key type that put() stores, so lookups match.
        return annotations.containsKey(line);
    }

    /**
     * Returns the list of annotations for the given line. That list is a
     * snapshot at method call time, modifications to the list do <em>not</em>
     * modify the lines.
     * <p>
     * Invocations of this method for lines that have no annotations result in
     * an empty list to be returned.
     * 
     * @param line
     *          the index of the line, may not be negative or greater than or
     *          equal to {@link #lineCount()}
     * @return list of annotations, may be empty but not <code>null</code>
     */
    public synchronized final List getAnnotations(int line)
    {
        if (hasAnnotations(line))
        {
            // A new list is returned, so callers may change it without touching the stored
            // annotations.
            return Common.newArrayListFrom((Collection) annotations
                    .get(new Integer(line)));
        }
        else
        {
            return Common.newArrayList();
        }
    }

    /**
     * Adds an annotation to the (list of annotations) of the given line and
     * signals the added annotation to all registered {@link AnnotationListener}
     * s.
     * 
     * @param line
     *          the index of the line, may not be negative or greater than or
     *          equal to {@link #lineCount()}
     * @param annotation
     *          the annotation to add, may not be <code>null</code>
     */
    public synchronized final void addAnnotation(int line, TypedName annotation)
    {
        checkIndex(line);
        Preconditions.requireNonNull("annotation", annotation);
        List anns;
        // A line's list is created on its first annotation. Being a list, it keeps duplicates, so
        // adding the same annotation twice stores it twice.
        if ((anns = (List) annotations.get(line)) == null)
        {
            anns = Common.newArrayList();
            annotations.put(line, anns);
        }
        List oldValues;
        // The copy is taken before the add so that listeners receive the previous contents.
        oldValues = Common.newArrayListFrom(anns);
        anns.add(annotation);
        // Listeners run on the calling thread while this object's lock is held.
        fireAnnotationsChanged(line, oldValues);
    }

    /**
     * Removes an annotation from the given lines annotation list. Invocations
     * with lines that do not have that annotation are ignored. 
     * 
     * @param line
     *          the index of the line the annotation is to be removed from, may
     *          not be negative or greater than or equal to
     *          {@link #lineCount()}
     * @param annotation
     *          the annotation to remove, may not be <code>null</code>
     */
    private synchronized final void removeAnnotation(int line, TypedName annotation)
    {
        checkIndex(line);
        Preconditions.requireNonNull("annotation", annotation);
        List anns;
        // A line without annotations has nothing to remove, so no event is fired.
        if ((anns = (List) annotations.get(line)) != null)
        {
            List oldValues;
            oldValues = Common.newArrayListFrom(anns);
            // Only the first equal occurrence is removed.
            if (anns.remove(annotation))
            {
                // The map keeps a key only while its list is non-empty, which is what
                // hasAnnotations relies on.
                if (anns.isEmpty())
                {
                    annotations.remove(line);
                }
                fireAnnotationsChanged(line, oldValues);
            }
        }
    }

    /**
     * Removes all annotations from all lines of this annotated lines.
     */
    public synchronized final void clearAnnotations()
    {
        for (int i = 0; i < lineCount(); i++)
        {
            // This walks a copy from getAnnotations, so removing during the walk does not disturb
            // the iterator. Each removed annotation fires its own event.
            for (Iterator it = getAnnotations(i).iterator(); it.hasNext();)
            {
                removeAnnotation(i, (TypedName) it.next());
            }
        }
    }

    /**
     * Adds a listener who is to be notified of changes to the annotations added
     * to this piece of annotated lines.
     * <p>
     * <em>Caution:</em> There is no check performed whether the given listener
     * has already been registered.
     * 
     * @param listener
     *          the listener, may not be <code>null</code>
     */
    public final void addListener(AnnotationListener listener)
    {
        Preconditions.requireNonNull("listener", listener);
        // Registering a listener twice makes it notified twice per change.
        listeners.add(AnnotationListener.class, listener);
    }

    /**
     * Removes a listener from this piece of annotated lines. A listener that has
     * not been previously registered is ignored.
     * 
     * @param listener
     *          the listener, may not be <code>null</code>
     */
    public final void removeListener(AnnotationListener listener)
    {
        Preconditions.requireNonNull("listener", listener);
        listeners.remove(AnnotationListener.class, listener);
    }

    /**
     * Notifies all listener that currently exist that for a given line the
     * annotations have changed.
     */
    private void fireAnnotationsChanged(int line, List oldAnnotations)
    {
        // Listeners get a read-only view of the contents before the change.
        List unmodifiable = Collections
                .unmodifiableList(oldAnnotations);
        Object[] listeners;
        // EventListenerList keeps class/listener pairs in one flat array, walked from the last
        // pair back. With 3 listeners the length is 6 and i takes the values 4, 2, 0, so the
        // newest listener is notified first.
        for (int i = (listeners = this.listeners.getListenerList()).length - 2; i >= 0; i -= 2)
        {
            if ((listeners[i] == AnnotationListener.class))
            {
                ((AnnotationListener) listeners[i + 1]).annotationsChanged(this,
                        line, unmodifiable);
            }
        }
    }

    /** Returns the index of the line with the given lineNumber, or -1 */
    public final int indexOfLineNumber(int lineNumber)
    {
        // -1 is allowed and matches lines numbered -1; the first matching index is returned.
        Preconditions.requireIndexMessage("lineNumber may not be less than -1",
                lineNumber >= -1);
        for (int i = 0; i < lineCount(); i++)
        {
            if (getLine(i).getNumber() == lineNumber)
            {
                return i;
            }
        }
        return -1;
    }
}
