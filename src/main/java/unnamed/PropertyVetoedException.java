/*
 * Veto exception built from a change event, using the event's property name as its message.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;

public final class PropertyVetoedException extends PropertyVetoException {

	public PropertyVetoedException(PropertyChangeEvent event) {
		super(event.getPropertyName(), event);
	}

}
