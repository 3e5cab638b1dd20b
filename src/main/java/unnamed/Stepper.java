package unnamed;

import com.beltavan.mirror.MirrorException;

/**
 * How a sequence recorder follows the roles of its thread: started once, then
 * told of each role added or removed.
 */
public interface Stepper {
	/**
	 * Each of the three calls may throw MirrorException.
	 */
	void start() throws MirrorException;
	void add(Classifier classifier) throws MirrorException;
	void remove(Classifier classifier) throws MirrorException;
}
