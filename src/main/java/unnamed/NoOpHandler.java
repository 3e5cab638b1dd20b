/*
 * A lazily created single DiagramTool whose add and remove callbacks do nothing.
 */
package unnamed;

/**
 * The tool that does nothing.
 */
public final class NoOpHandler implements DiagramTool {

	private static NoOpHandler instance;

	private NoOpHandler() {
	}

	public static NoOpHandler getInstance() {
		if (instance == null) {
			instance = new NoOpHandler();
		}
		return instance;
	}

	/**
	 * Ignores the diagram, so attaching this tool changes nothing.
	 */
	public final void onAdded(DiagramComponent diagram) {
	}

	public final void onRemoved(DiagramComponent diagram) {
	}
}
