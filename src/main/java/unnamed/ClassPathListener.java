package unnamed;

/**
 * Callback for class path changes; it carries no detail of what changed.
 */
public interface ClassPathListener
{
	/**
	 * Called when the class path has changed.
	 */
	void classPathChanged();
}
