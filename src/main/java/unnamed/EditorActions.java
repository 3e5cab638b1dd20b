package unnamed;

import java.beans.PropertyChangeListener;
import java.util.List;

/**
 * Keys of the action groups, and access to the parts of an editor.
 */
public interface EditorActions extends Tagged2
{
    /**
     * Each key is a string literal typed as Object. Other literals with equal text are the same
     * instance, but strings built at run time must be compared with equals.
     */
    Object CUT = createCut();
    Object COPY = createCopy();
    Object PASTE = createPaste();
    Object DELETE = createDelete();
    Object PRINT = createPrint();
    Object INFO = createInfo();
    Object IO = createIo();
    Object MAIN = createMain();

    /**
     * Static interface methods need Java 8 or later. These run when the interface is initialized,
     * in the order the constants are declared.
     */
    static Object createCut()
    {
        return "cut";
    }

    static Object createCopy()
    {
        return "copy";
    }

    static Object createPaste()
    {
        return "paste";
    }

    static Object createDelete()
    {
        return "delete";
    }

    static Object createPrint()
    {
        return "print";
    }

    static Object createInfo()
    {
        return "info";
    }

    static Object createIo()
    {
        return "io";
    }

    static Object createMain()
    {
        return "main";
    }

    /**
     * Adds a property change listener.
     */
    void addPropertyListener(PropertyChangeListener listener);

    /**
     * Removes a property change listener.
     */
    void removePropertyListener(PropertyChangeListener listener);

    DebugSessionController getSelection();

    Project getEditor();

    boolean isEditable();

    RequestWrapper getDocument();

    ResetHandler getActions();

    Debuggee getTools();

    /**
     * Returns the objects of the given class.
     * 
     * @param clazz
     *          the class of objects requested
     * @return a list of objects
     */
    List findAll(Class clazz);

    /**
     * Sets the feature of the given key to the given value.
     */
    void setProperty(ViewCreator key, Object value);

    /**
     * Sets the view.
     */
    void setView(ViewBase view);
}
