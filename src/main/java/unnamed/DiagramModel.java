package unnamed;

/**
 * The model of a structure diagram: it makes the nodes of the types of one debuggee.
 */
public final class DiagramModel {

	private final Debuggee debuggee;
	private ResetHandler handler;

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
		return node instanceof ReferenceTypeMirror && ((ReferenceTypeMirror) node).getType() != null
			&& debuggee.equals(((ReferenceTypeMirror) node).getType().getSnapshot());
	}
}
