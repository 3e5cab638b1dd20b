/*
 * Forwards each dispatch to the handler registered for the context's exact runtime class name;
 * contexts of unregistered classes, including subclasses of registered ones, are ignored.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class EventDispatcher implements Handler {

	private Map handlers = new HashMap();

	public final void dispatch(Context context, Target target,
			Anchor anchor) {
		String className = context.getClass().getName();
		Handler handler;

        if ((handler = (Handler) this.handlers.get(className)) != null) {
			handler.dispatch(context, target, anchor);
		}
	}

	public final void register(Class cls, Handler handler) {
		this.handlers.put(cls.getName(), handler);
	}
}
