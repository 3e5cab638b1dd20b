/*
 * Interface that asks whether a frame at an int position is covered, and may throw
 * MirrorException.
 */
package unnamed;

import com.beltavan.mirror.MirrorException;

public interface CoverageTest {
	boolean isCovered(Frame2 frame, int offset) throws MirrorException;
}
