package unnamed;

import java.util.EventListener;

/**
 * Listens for exceptions thrown (10) and caught (11).
 */
public interface ModelListener extends EventListener
{
	void onModelChange(CodeSource event);

	void onTreeEvent(Validatable event);
}
