package unnamed;

import java.util.EventListener;
import java.util.List;

/**
 * Told when the annotations of a line of an {@link AnnotatedLines} change.
 */
public interface AnnotationListener extends EventListener
{
	/**
	 * @param lines the lines
	 * @param line the index of the line
	 * @param old the annotations that the line had before
	 */
	void annotationsChanged(AnnotatedLines lines, int line, List old);
}
