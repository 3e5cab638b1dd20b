/*
 * Event raised by a Figure; it carries a numeric kind and a consumed flag that handlers set
 * through markConsumed.
 */
package unnamed;

import java.util.EventObject;

public class FigureEvent extends EventObject {

	public int kind;
	public boolean consumed;

	public FigureEvent(Figure figure, int eventId) {
		super(figure);
		this.kind = eventId;
	}

	public final Figure getOwner() {
		return (Figure)getSource();
	}

	public final void markConsumed() {
		consumed = true;
	}

}
