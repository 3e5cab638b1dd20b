package unnamed;

/**
 * A step of a sequence diagram that can be drawn and taken back.
 */
public interface SequenceEvent {

	/**
	 * Draws the step.
	 */
	void apply();

	/**
	 * Takes the step back.
	 */
	void undo();
}
