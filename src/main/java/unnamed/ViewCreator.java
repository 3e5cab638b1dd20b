package unnamed;

import com.beltavan.gui.ViewInstantiationException;

/**
 * Creates the views that the session shows for an object.
 */
public interface ViewCreator
{
	/**
	 * Creates a view of the given object.
	 * @param target the object to show
	 * @param context the session object
	 * @return the view
	 * @throws ViewInstantiationException if the view cannot be created
	 */
	ViewBase createView(Object target, Tagged2 context) throws ViewInstantiationException;
}
