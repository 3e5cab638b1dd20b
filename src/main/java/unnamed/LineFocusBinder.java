package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

/**
 * Listens for the creation of an annotation for a certain line. Once the
 * annotation has been added for the line, the line is focused within the
 * editor.
 */
public final class LineFocusBinder implements PropertyChangeListener,
        AnnotationListener
{

    /** the editor */
    public final CodeEditor owner;

    /** the text to search for */
    public final String text;

    public LineFocusBinder(CodeEditor owner, String text)
    {
        super();
        this.owner = owner;
        this.text = text;
        // It listens to the editor for model swaps and to the current model for annotation
        // changes. Any line already annotated is focused at once.
        owner.addPropertyChangeListener(this);
        bindModel(this.owner.model);
    }

    public final void dispose()
    {
        owner.removePropertyChangeListener(this);
        // Only the current model is unbound here; earlier models were unbound in propertyChange.
        owner.model.removeListener(this);
    }

    private void bindModel(AnnotatedLines lines)
    {
        lines.addListener(this);
        List found;
        // findLines is ascending, so the first annotated line wins.
        if (!(found = lines.findLines(text)).isEmpty())
        {
            focusLine(((Integer) found.get(0)).intValue());
        }
    }

    public final void propertyChange(PropertyChangeEvent evt)
    {
        if ("model".equals(evt.getPropertyName()))
        {
            ((AnnotatedLines) evt.getOldValue()).removeListener(this);
            AnnotatedLines model = (AnnotatedLines) evt.getNewValue();
            bindModel(model);
        }
    }

    public final void annotationsChanged(AnnotatedLines lines, int line,
            List removed)
    {
        // Any change to the line focuses it, removals included, as long as the line still carries
        // the text. This runs inside the model's lock.
        if (lines.hasAnnotation(line, text))
        {
            focusLine(line);
        }
    }

    /**
     * Focuses and scrolls to the given line.
     */
    private void focusLine(int index)
    {
        // The argument is a line index, not a line number.
        owner.goToLine(index);
    }

}
