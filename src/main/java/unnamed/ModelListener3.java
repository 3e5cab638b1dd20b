package unnamed;

import java.util.EventListener;

public interface ModelListener3 extends EventListener {
	void onInserted(ChangeEvent2 event);
	void onRemoved(ChangeEvent2 event);
	void onChanged(ChangeEvent2 event);
}
