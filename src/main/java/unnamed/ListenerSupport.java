package unnamed;

import java.util.EventListener;
import java.util.HashMap;

import javax.swing.event.EventListenerList;

public abstract class ListenerSupport extends ModelElement implements EventListener {

	private EventListenerList listeners = new EventListenerList();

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

	private boolean hasListener(Class cls, EventListener listener) {
		Object[] arr;

        for (int i = (arr = this.listeners.getListenerList()).length - 2; i >= 0; i -= 2) {
			if (arr[i] == cls && arr[i + 1] == listener) {
				return true;
			}
		}
		return false;
	}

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

	public final void addListener(Class listenerType, EventListener listener) {
        requireNotNull(listenerType, "listenerType");
        requireNotNull(listener, "listener");

        synchronized (listeners) {
			this.listeners.add(listenerType, listener);

            if (getListenerCount(listenerType) == 1) {
                ListenerSupport supplier = (ListenerSupport) this.suppliers.get(listenerType);
				if (supplier != null) {
					supplier.addListener(listenerType,
							(EventListener) listenerType.cast(this));
				}
			}
		}
	}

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


	public final void handleWarning(WarningRecord warning) {
		Object[] arr = this.listeners.getListenerList();
	}


	public final void addEventTypeListener(EventTypeListener listener) {
		this.addListener(EventTypeListener.class, listener);
	}

	public final void removeEventTypeListener(EventTypeListener listener) {
		this.removeListener(EventTypeListener.class, listener);
	}

	public final void fire(StepEvent event) {
		Object[] listeners;

        for (int i = (listeners = this.listeners.getListenerList()).length - 2; i >= 0; i -= 2) {
			if (listeners[i] == EventTypeListener.class) {
				((EventTypeListener) listeners[i + 1]).onEventType(event);
			}
		}
	}

	public final void addStateListener(ThreadListener listener) {
		this.addListener(ThreadListener.class, listener);
	}

	public final void removeStateListener(ThreadListener listener) {
		this.removeListener(ThreadListener.class, listener);
	}

	public final void fire(MethodEntryEvent event) {
		Object[] listeners;

        for (int i = (listeners = this.listeners.getListenerList()).length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ThreadListener.class) {
				((ThreadListener) listeners[i + 1]).onSession(event);
			}
		}
	}

	public final void fire(MethodExitEvent event) {
        Object[] listeners;

        for (int i = (listeners = this.listeners.getListenerList()).length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ThreadListener.class) {
				((ThreadListener) listeners[i + 1]).onView(event);
			}
		}
	}

	public final void addModelListener(ModelListener listener) {
		this.addListener(ModelListener.class, listener);
	}

	public final void removeModelListener(ModelListener listener) {
		this.removeListener(ModelListener.class, listener);
	}

	public final void fire(ThrowEvent event) {
        Object[] listeners;

        for (int i = (listeners = this.listeners.getListenerList()).length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ModelListener.class) {
                ((ModelListener) listeners[i + 1]).onModelChange(event);
			}
		}
	}

	public final void fire(CatchEvent event) {
        Object[] listeners;

        for (int i = (listeners = this.listeners.getListenerList()).length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ModelListener.class) {
				((ModelListener) listeners[i + 1]).onTreeEvent(event);
			}
		}
	}


	public final void addModelListener2(ModelListener2 listener) {
		this.addListener(ModelListener2.class, listener);
	}

	public final void removeModelListener2(ModelListener2 listener) {
		this.removeListener(ModelListener2.class, listener);
	}

	public final void fire(ThreadStartEvent event) {
		Object[] listeners;

        for (int i = (listeners = this.listeners.getListenerList()).length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ModelListener2.class) {
				((ModelListener2) listeners[i + 1]).onGroupChanged(event);
			}
		}
	}

	public final void fire(ThreadDeathEvent event) {
        Object[] listeners;

        for (int i = (listeners = this.listeners.getListenerList()).length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ModelListener2.class) {
				((ModelListener2) listeners[i + 1]).onItemChanged(event);
			}
		}
	}

	public final void addMirrorListener(MirrorListener listener) {
		this.addListener(MirrorListener.class, listener);
	}

	public final void removeMirrorListener(MirrorListener listener) {
		this.removeListener(MirrorListener.class, listener);
	}

	public final void fire(ClassPrepareEvent event) {
        Object[] listeners;

        for (int i = (listeners = this.listeners.getListenerList()).length - 2; i >= 0; i -= 2) {
			if (listeners[i] == MirrorListener.class) {
				((MirrorListener) listeners[i + 1]).onSourceChanged(event);
			}
		}
	}

	public final void fire(ContendedEnterEvent event) {
        Object[] listeners;

        for (int i = (listeners = this.listeners.getListenerList()).length - 2; i >= 0; i -= 2) {
			if (listeners[i] == SessionListener.class) {
				((SessionListener) listeners[i + 1]).onLoad(event);
			}
		}
	}

	public final void fire(MonitorContendedEnteredEvent event) {
        Object[] listeners;

        for (int i = (listeners = this.listeners.getListenerList()).length - 2; i >= 0; i -= 2) {
			if (listeners[i] == SessionListener.class) {
				((SessionListener) listeners[i + 1]).onSave(event);
			}
		}
	}

	public final void fire(MonitorWaitEvent event) {
		Object[] listeners;

        for (int i = (listeners = this.listeners.getListenerList()).length - 2; i >= 0; i -= 2) {
			if (listeners[i] == SessionListener.class) {
				((SessionListener) listeners[i + 1]).onClose(event);
			}
		}
	}

	public final void fire(MonitorWaitEndEvent event) {
		Object[] listeners;

        for (int i = (listeners = this.listeners.getListenerList()).length - 2; i >= 0; i -= 2) {
			if (listeners[i] == SessionListener.class) {
				((SessionListener) listeners[i + 1]).onError(event);
			}
		}
	}


	public final void addValueListener(ValueListener listener) {
		this.addListener(ValueListener.class, listener);
	}

	public final void removeValueListener(ValueListener listener) {
		this.removeListener(ValueListener.class, listener);
	}

	public final void fire(BreakpointHitEvent event) {
		Object[] listeners;

        for (int i = (listeners = this.listeners.getListenerList()).length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ValueListener.class) {
                ((ValueListener) listeners[i + 1]).onValue(event);
			}
		}
	}

	public final void addSelectionListener(SelectionListener listener) {
		this.addListener(SelectionListener.class, listener);
	}

	public final void removeSelectionListener(SelectionListener listener) {
		this.removeListener(SelectionListener.class, listener);
	}

	public final void handleStart(DebugEvent event) {
		this.listeners.getListenerList();
	}

	public final void selectionChanged(ValueHolder3 event) {
		Object[] listeners;

        for (int i = (listeners = this.listeners.getListenerList()).length - 2; i >= 0; i -= 2) {
			if (listeners[i] == SelectionListener.class) {
				((SelectionListener) listeners[i + 1]).selectionChanged(event);
			}
		}
	}

	public final void selectionChanged(AccessWatchpointEvent event) {
		Object[] listeners;

        for (int i = (listeners = this.listeners.getListenerList()).length - 2; i >= 0; i -= 2) {
			if (listeners[i] == SelectionListener.class) {
				((SelectionListener) listeners[i + 1]).selectionChanged(event);
			}
		}
	}

	public final void addChangeSink(ChangeSink listener) {
		this.addListener(ChangeSink.class, listener);
	}

	public final void removeChangeSink(ChangeSink listener) {
		this.removeListener(ChangeSink.class, listener);
	}

	public final void fire(WarningRecord event) {
        Object[] listeners;

        for (int i = (listeners = this.listeners.getListenerList()).length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ChangeSink.class) {
				((ChangeSink) listeners[i + 1]).onChange(event);
			}
		}
	}
}
