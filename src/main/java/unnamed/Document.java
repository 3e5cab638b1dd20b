package unnamed;

import java.beans.PropertyChangeListener;
import java.io.PrintWriter;

public interface Document
{
    public abstract void addPropertyChangeListener(PropertyChangeListener propertychangelistener);
    public abstract void removePropertyChangeListener(PropertyChangeListener propertychangelistener);
    public abstract ThreadReference getModel();
    public abstract void insertItem(Debuggee d);
    public abstract void writeTo(PrintWriter printwriter);
    public abstract void dispose();
}
