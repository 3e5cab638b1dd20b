package unnamed;

import java.util.EventObject;

public class ProtocolEvent extends EventObject {

	public int kind;
	public boolean consumed;

	public ProtocolEvent(DiagramElement di, int eventId) {
		super(di);
		this.kind = eventId;
	}

	public final DiagramElement getOwner() {
		return (DiagramElement)getSource();
	}

	public final void markConsumed() {
		consumed = true;
	}

}
