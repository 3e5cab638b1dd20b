package unnamed;

import java.util.EventListener;

public interface ElementListener extends EventListener {
	void changed(ExecutionControl eventRequest);
}
