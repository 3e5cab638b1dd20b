package unnamed;

import java.util.EventListener;

/**
 * Listens for the items added to and removed from an {@link ItemModel}.
 */
public interface ItemModelListener extends EventListener {

	/**
	 * Additions and removals each have their own callback.
	 */
	void itemAdded(ItemEvent event);

	void itemRemoved(ItemEvent event);
}
