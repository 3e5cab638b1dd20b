package unnamed;

import com.beltavan.mirror.MirrorException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * The model of a structure diagram: it makes the nodes of the types of one
 * debuggee, and lets the nodes of objects follow their fields while the
 * program runs: the accesses (23) and changes (24) of their fields, filtered
 * to the diagram's objects by an {@link ObjectAddFilter}, mark the field and
 * show its new value; when the debuggee stops, the objects read their values
 * again, and a collected object shows as collected.
 */
public final class DiagramModel implements WatchpointListener, ExecutionListener {

	private final Debuggee debuggee;
	private ResetHandler handler;

	/**
	 * The nodes of the objects ({@link ReferenceTypeMirror}) that the diagram shows.
	 */
	private final List objects = new ArrayList();

	/**
	 * The filter that passes the events of the diagram's objects, made with the first object.
	 */
	private ObjectAddFilter filter;

	/**
	 * The requests of each field ({@link FieldRef}): for its accesses and its changes.
	 */
	private final Map requests = new HashMap();

	public DiagramModel(Debuggee debuggee) {
		this.debuggee = debuggee;
	}

	/**
	 * Sets the handler that keeps the debuggee stopped for the diagram's events.
	 */
	public final void setHandler(ResetHandler handler) {
		this.handler = handler;
	}

	public final Classifier createNode(ReferenceType type) {
		return ElementFactory.newPresentation(type);
	}

	/**
	 * Returns whether a node shows a type of this model's debuggee.
	 */
	public final boolean accepts(Classifier node) {
		// A mirror with no type is refused, as is a node of any other debuggee.
		return node instanceof ReferenceTypeMirror && ((ReferenceTypeMirror) node).getType() != null
			&& debuggee.equals(((ReferenceTypeMirror) node).getType().getDebuggee());
	}

	/**
	 * Called when the diagram shows a new node: the fields of an object are
	 * watched from then on.
	 */
	public final void nodeAdded(Classifier node) {
		ReferenceTypeMirror object = (ReferenceTypeMirror) node;
		// Only instances are watched, each only once, and only while the debuggee is alive.
		// Classes and duplicates are ignored.
		if (!object.isInstance() || objects.contains(object) || !debuggee.getExecutionControl().isAlive()) {
			return;
		}
		try {
			// The filter and both listeners are set up with the first object. dispose uses a null
			// filter to know that nothing was registered.
			if (filter == null) {
				filter = debuggee.getFilterContext().newObjectFilter();
				debuggee.getEvents().addWatchpointListener(this);
				debuggee.getExecutionControl().addListener(this);
			}
			for (Iterator i = object.getInstanceFields().iterator(); i.hasNext();) {
				FieldRef field = (FieldRef) i.next();
				// Requests are per field and shared by all objects of the diagram, and the object
				// filter narrows them. Index 0 is access and 1 is change, which fieldAccessed
				// relies on.
				if (!requests.containsKey(field)) {
					EventRequestFactory factory = debuggee.getEventRequestFactory();
					DebuggeeRequest[] fieldRequests = { factory.createFieldAccessRequest(null, field), factory.createFieldModificationRequest(null, field) };
					for (int j = 0; j < fieldRequests.length; j++) {
						// The filter is added while the request is still disabled, so no
						// unfiltered event passes.
						fieldRequests[j].addFilter(filter);
						fieldRequests[j].enable();
					}
					requests.put(field, fieldRequests);
				}
			}
			// The object is listed only after all its requests exist. If a failure comes midway,
			// the object stays unlisted, but the requests made so far stay in the map.
			filter.addObject(object.getTarget());
			objects.add(object);
		} catch (MirrorException e) {
			// a collected object or a debuggee that has died shows what it has shown last
		}
	}

	/**
	 * Called when a node has been taken off the diagram.
	 */
	public final void nodeRemoved(Classifier node) {
		// Only listed objects leave the filter; the field requests stay until dispose.
		if (objects.remove(node)) {
			try {
				filter.removeObject(((ReferenceTypeMirror) node).getTarget());
			} catch (MirrorException e) {
			}
		}
	}

	/**
	 * Deletes the requests of the diagram.
	 */
	public final void dispose() {
		if (filter == null) {
			return;
		}
		debuggee.getEvents().removeWatchpointListener(this);
		debuggee.getExecutionControl().removeListener(this);
		try {
			// A failure stops the remaining deletions, but the maps are cleared anyway.
			for (Iterator i = requests.values().iterator(); i.hasNext();) {
				DebuggeeRequest[] fieldRequests = (DebuggeeRequest[]) i.next();
				for (int j = 0; j < fieldRequests.length; j++) {
					fieldRequests[j].delete();
				}
			}
		} catch (MirrorException e) {
		}
		requests.clear();
		objects.clear();
		filter = null;
	}

	public final void onWatchpoint(ValueHolder3 event) {
		// Change events carry the new value and are checked against request index 1.
		fieldAccessed(event, event.getValue(), true);
	}

	public final void onWatchpoint(AccessWatchpointEvent event) {
		fieldAccessed(event, null, false);
	}

	/**
	 * Marks the field of an event of this diagram's requests on the nodes of its object.
	 */
	private void fieldAccessed(final WatchEvent event, final Value value, final boolean changed) {
		// This runs on the Swing event thread, where requests and objects are read.
		SwingUtilities.invokeLater(new Runnable() {
			public final void run() {
				DebuggeeRequest[] fieldRequests = (DebuggeeRequest[]) requests.get(event.getField());
				// Events of other requests on the same field, or of the other kind, are dropped.
				if (fieldRequests == null || !event.matches(fieldRequests[changed ? 1 : 0])) {
					return;
				}
				// The loop iterates over a copy, so callbacks that change the list do not break
				// it.
				for (Iterator i = new ArrayList(objects).iterator(); i.hasNext();) {
					ReferenceTypeMirror object = (ReferenceTypeMirror) i.next();
					if (object.getTarget().equals(event.getObject())) {
						object.fieldAccessed(event.getField(), (Describable) event.getThread(),
							changed ? LabelFactory.labelOf(value) : null);
					}
				}
			}
		});
	}

	/**
	 * When the debuggee stops, the objects read their values again.
	 */
	public final void changed(ExecutionControl request) {
		// Objects are refreshed only when the resume state is RESUMABLE, that is, when the
		// debuggee has stopped.
		if (request.getResumeState().equals(ResumeState.RESUMABLE)) {
			SwingUtilities.invokeLater(new Runnable() {
				public final void run() {
					for (Iterator i = new ArrayList(objects).iterator(); i.hasNext();) {
						((ReferenceTypeMirror) i.next()).refresh();
					}
				}
			});
		}
	}
}
