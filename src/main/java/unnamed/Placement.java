/*
 * Holds a DiagramElement and an int position converted from a double by SequenceLayout.toInt;
 * toString prints only the position.
 */
package unnamed;

public final class Placement {
	public DiagramElement renderer;
	public int position;
	
	public Placement(final DiagramElement renderer, final double position) {
		this.renderer = renderer;
		this.position = SequenceLayout.toInt(position);
	}
	
	public final String toString() {
		return "" + position;
	}
}
