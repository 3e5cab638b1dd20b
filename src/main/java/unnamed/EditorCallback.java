package unnamed;

/**
 * What an editor part does when its lines, its settings or their contents change.
 */
public interface EditorCallback
{
	/**
	 * The part got other lines.
	 */
	void onUnit(AnnotatedLines unit);

	/**
	 * The part got other settings.
	 */
	void onChange(EditorSettings settings);

	/**
	 * The annotations of the line with the given index changed.
	 */
	void onIndex(int line);

	/**
	 * A value of the settings changed.
	 */
	void onDone();
}
