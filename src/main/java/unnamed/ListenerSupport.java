/*
 * Keeps typed listeners in a Swing EventListenerList and fires each debug event kind to the
 * listeners registered under the matching listener interface. Suppliers can be chained per
 * listener type: while this object has at least one listener of a type, it registers itself as a
 * listener with that type's supplier, and it unregisters when the last one goes, so upstream
 * events reach it only while someone here listens. Registration changes are serialized on the
 * listener list; firing reads the current pair array without locking. Subscribing to a supplier
 * casts this object to the listener type, so a subclass must implement each chained type.
 */
package unnamed;

import java.util.EventListener;
import java.util.HashMap;

import javax.swing.event.EventListenerList;

public abstract class ListenerSupport extends ModelElement implements EventListener {

	/**
	 * Holds type and listener pairs; getListenerList returns a flat array with the type at even
	 * indexes and its listener right after it.
	 */
	private EventListenerList listeners = new EventListenerList();

	/**
	 * Maps a listener interface class to the one upstream ListenerSupport this object subscribes
	 * to for that type; read and written only under the listeners lock.
	 */
	private HashMap suppliers = new HashMap();

	public ListenerSupport(Debuggee debuggee) {
		super(debuggee);
	}


	public final int getListenerCount() {
		return listeners.getListenerCount();
	}

	public final int getListenerCount(Class cls) {
		return listeners.getListenerCount(cls);
	}

	/**
	 * Scans pairs from the end, comparing both class and listener by identity, so an equal but
	 * distinct listener object does not count.
	 */
	private boolean hasListener(Class cls, EventListener listener) {
		Object[] arr = this.listeners.getListenerList();

        for (int i = arr.length - 2; i >= 0; i -= 2) {
			if (arr[i] == cls && arr[i + 1] == listener) {
				return true;
			}
		}
		return false;
	}

	/**
	 * At most one supplier per type; a second throws IllegalArgumentException. If listeners of the
	 * type already exist, this object subscribes to the new supplier at once, as addListener would
	 * have done for the first listener.
	 */
	public final void addSupplier(Class cls, ListenerSupport supplier) {
		requireNotNull(cls, "listenerType");
		requireNotNull(supplier, "supplier");

        synchronized (this.listeners) {
			if (this.suppliers.get(cls) != null) {
				throw new IllegalArgumentException("supplier already exists");
			}

            suppliers.put(cls, supplier);

			if (getListenerCount(cls) > 0) {
				supplier.addListener(cls, (EventListener) cls.cast(this));
			}
		}
	}

	/**
	 * Duplicates are allowed and each adds another entry. Only the step from zero to one listener
	 * of the type subscribes this object upstream, so a supplier sees it once however many local
	 * listeners exist.
	 */
	public final void addListener(Class listenerType, EventListener listener) {
        requireNotNull(listenerType, "listenerType");
        requireNotNull(listener, "listener");

        synchronized (listeners) {
			this.listeners.add(listenerType, listener);

            // For example, a first StepListener makes the count 1 and subscribes to the
            // StepListener supplier; a second makes it 2 and does nothing upstream.
            if (getListenerCount(listenerType) == 1) {
                ListenerSupport supplier = (ListenerSupport) this.suppliers.get(listenerType);
				if (supplier != null) {
					supplier.addListener(listenerType,
							(EventListener) listenerType.cast(this));
				}
			}
		}
	}

	/**
	 * A pair never added throws IllegalArgumentException, checked by identity. When removal drops
	 * the count for the type to zero, this object unsubscribes from that type's supplier,
	 * mirroring addListener.
	 */
	public final void removeListener(Class listenerType, EventListener listener) {
		requireNotNull(listenerType, "listenerType");
		requireNotNull(listener, "listener");

        synchronized (this.listeners) {
			if (!this.hasListener(listenerType, listener)) {
				throw new IllegalArgumentException("listener not registered");
			} else {
				this.listeners.remove(listenerType, listener);

				if (this.getListenerCount(listenerType) == 0) {
                    ListenerSupport supplier = (ListenerSupport) this.suppliers.get(listenerType);
					if (supplier != null) {
						supplier.removeListener(listenerType, (EventListener) listenerType.cast(this));
					}
				}
			}
		}
	}


	public final void handleWarning(VMDeathEvent warning) {
		Object[] arr = this.listeners.getListenerList();
	}


	public final void addStepListener(StepListener listener) {
		this.addListener(StepListener.class, listener);
	}

	public final void removeStepListener(StepListener listener) {
		this.removeListener(StepListener.class, listener);
	}

	/**
	 * Walks the pairs from the end, so listeners added later are notified first, and calls only
	 * entries registered under StepListener. The list replaces its array on add or remove, so
	 * changes made during firing apply from the next event. A listener that throws stops delivery
	 * to the ones after it.
	 */
	public final void fire(StepEvent event) {
		Object[] listeners = this.listeners.getListenerList();

        for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == StepListener.class) {
				((StepListener) listeners[i + 1]).onStep(event);
			}
		}
	}

	public final void addMethodListener(MethodListener listener) {
		this.addListener(MethodListener.class, listener);
	}

	public final void removeMethodListener(MethodListener listener) {
		this.removeListener(MethodListener.class, listener);
	}

	/**
	 * MethodListener entries receive both entry and exit events; this overload calls onMethodEntry
	 * and the next calls onMethodExit.
	 */
	public final void fire(MethodEntryEvent event) {
		Object[] listeners = this.listeners.getListenerList();

        for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == MethodListener.class) {
				((MethodListener) listeners[i + 1]).onMethodEntry(event);
			}
		}
	}

	public final void fire(MethodExitEvent event) {
        Object[] listeners = this.listeners.getListenerList();

        for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == MethodListener.class) {
				((MethodListener) listeners[i + 1]).onMethodExit(event);
			}
		}
	}

	public final void addExceptionEventListener(ExceptionEventListener listener) {
		this.addListener(ExceptionEventListener.class, listener);
	}

	public final void removeExceptionEventListener(ExceptionEventListener listener) {
		this.removeListener(ExceptionEventListener.class, listener);
	}

	/**
	 * ExceptionEventListener entries get onThrow here and onCatch for a CatchEvent.
	 */
	public final void fire(ThrowEvent event) {
        Object[] listeners = this.listeners.getListenerList();

        for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ExceptionEventListener.class) {
                ((ExceptionEventListener) listeners[i + 1]).onThrow(event);
			}
		}
	}

	public final void fire(CatchEvent event) {
        Object[] listeners = this.listeners.getListenerList();

        for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ExceptionEventListener.class) {
				((ExceptionEventListener) listeners[i + 1]).onCatch(event);
			}
		}
	}


	public final void addThreadEventListener(ThreadEventListener listener) {
		this.addListener(ThreadEventListener.class, listener);
	}

	public final void removeThreadEventListener(ThreadEventListener listener) {
		this.removeListener(ThreadEventListener.class, listener);
	}

	/**
	 * ThreadEventListener entries receive thread start and thread death through these two
	 * overloads.
	 */
	public final void fire(ThreadStartEvent event) {
		Object[] listeners = this.listeners.getListenerList();

        for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ThreadEventListener.class) {
				((ThreadEventListener) listeners[i + 1]).onThreadStart(event);
			}
		}
	}

	public final void fire(ThreadDeathEvent event) {
        Object[] listeners = this.listeners.getListenerList();

        for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ThreadEventListener.class) {
				((ThreadEventListener) listeners[i + 1]).onThreadDeath(event);
			}
		}
	}

	public final void addMirrorListener(MirrorListener listener) {
		this.addListener(MirrorListener.class, listener);
	}

	public final void removeMirrorListener(MirrorListener listener) {
		this.removeListener(MirrorListener.class, listener);
	}

	/**
	 * Class prepare events reach MirrorListener entries through onSourceChanged.
	 */
	public final void fire(ClassPrepareEvent event) {
        Object[] listeners = this.listeners.getListenerList();

        for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == MirrorListener.class) {
				((MirrorListener) listeners[i + 1]).onSourceChanged(event);
			}
		}
	}

	/**
	 * The four monitor events go to entries registered under MonitorListener; this class has no
	 * add or remove helper for that type, so such listeners come in through addListener with
	 * MonitorListener.class.
	 */
	public final void fire(ContendedEnterEvent event) {
        Object[] listeners = this.listeners.getListenerList();

        for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == MonitorListener.class) {
				((MonitorListener) listeners[i + 1]).onContendedEnter(event);
			}
		}
	}

	public final void fire(MonitorContendedEnteredEvent event) {
        Object[] listeners = this.listeners.getListenerList();

        for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == MonitorListener.class) {
				((MonitorListener) listeners[i + 1]).onContendedEntered(event);
			}
		}
	}

	/**
	 * Wait start maps to onWait and, below, wait end maps to onWaited.
	 */
	public final void fire(MonitorWaitEvent event) {
		Object[] listeners = this.listeners.getListenerList();

        for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == MonitorListener.class) {
				((MonitorListener) listeners[i + 1]).onWait(event);
			}
		}
	}

	public final void fire(MonitorWaitEndEvent event) {
		Object[] listeners = this.listeners.getListenerList();

        for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == MonitorListener.class) {
				((MonitorListener) listeners[i + 1]).onWaited(event);
			}
		}
	}


	public final void addBreakpointHitListener(BreakpointHitListener listener) {
		this.addListener(BreakpointHitListener.class, listener);
	}

	public final void removeBreakpointHitListener(BreakpointHitListener listener) {
		this.removeListener(BreakpointHitListener.class, listener);
	}

	/**
	 * Breakpoint hits reach BreakpointHitListener entries through onBreakpointHit.
	 */
	public final void fire(BreakpointHitEvent event) {
		Object[] listeners = this.listeners.getListenerList();

        for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == BreakpointHitListener.class) {
                ((BreakpointHitListener) listeners[i + 1]).onBreakpointHit(event);
			}
		}
	}

	public final void addWatchpointListener(WatchpointListener listener) {
		this.addListener(WatchpointListener.class, listener);
	}

	public final void removeWatchpointListener(WatchpointListener listener) {
		this.removeListener(WatchpointListener.class, listener);
	}

	public final void handleStart(DebugEvent event) {
		this.listeners.getListenerList();
	}

	/**
	 * This event and AccessWatchpointEvent both call onWatchpoint on WatchpointListener entries;
	 * the overload is chosen by the argument's static type.
	 */
	public final void fire(ValueHolder3 event) {
		Object[] listeners = this.listeners.getListenerList();

        for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == WatchpointListener.class) {
				((WatchpointListener) listeners[i + 1]).onWatchpoint(event);
			}
		}
	}

	public final void fire(AccessWatchpointEvent event) {
		Object[] listeners = this.listeners.getListenerList();

        for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == WatchpointListener.class) {
				((WatchpointListener) listeners[i + 1]).onWatchpoint(event);
			}
		}
	}

	public final void addDebuggeeDeathListener(DebuggeeDeathListener listener) {
		this.addListener(DebuggeeDeathListener.class, listener);
	}

	public final void removeDebuggeeDeathListener(DebuggeeDeathListener listener) {
		this.removeListener(DebuggeeDeathListener.class, listener);
	}

	/**
	 * Debuggee death reaches DebuggeeDeathListener entries through onDebuggeeDied.
	 */
	public final void fire(VMDeathEvent event) {
        Object[] listeners = this.listeners.getListenerList();

        for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == DebuggeeDeathListener.class) {
				((DebuggeeDeathListener) listeners[i + 1]).onDebuggeeDied(event);
			}
		}
	}
}
