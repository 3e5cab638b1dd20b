package unnamed;

import java.util.EventListener;

public interface TypeChangeListener extends EventListener {

	void onAdded(TypeEntry entry);

	void onRemoved(TypeEntry entry);
}
