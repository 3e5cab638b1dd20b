package unnamed;

import java.util.EventListener;

public interface ChangeSink extends EventListener {
	void onChange(WarningRecord event);
}
