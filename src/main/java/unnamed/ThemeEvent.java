/*
 * Event object carrying only its source.
 */
package unnamed;

import java.util.EventObject;

public final class ThemeEvent extends EventObject {
	public ThemeEvent(Object source) {
		super(source);
	}
}
