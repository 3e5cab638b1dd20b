package unnamed;

import java.util.EventObject;

public class ProtocolEvent extends EventObject {

	public int kind;
	public boolean consumed;

	public ProtocolEvent(Figure di, int eventId) {
		super(di);
		this.kind = eventId;
	}

	public final Figure getOwner() {
		return (Figure)getSource();
	}

	public final void markConsumed() {
		consumed = true;
	}

}
