/*
 * Callback that paints onto a supplied Graphics2D.
 */
package unnamed;

import java.awt.Graphics2D;

public interface DiagramListener {
	public abstract void paint(Graphics2D g);
}
