package unnamed;

/**
 * A tool of a diagram: it is told when a diagram takes it on and when it lets it go.
 */
public interface DiagramTool {

	/**
	 * Called when a diagram takes the tool on; onRemoved undoes what this sets up.
	 */
	void onAdded(DiagramComponent diagram);

	void onRemoved(DiagramComponent diagram);
}
