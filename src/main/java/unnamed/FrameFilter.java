/*
 * Coverage test that accepts a frame only if its method is non-native or static and the delegate
 * test also accepts it.
 */
package unnamed;

import com.beltavan.mirror.MirrorException;

public final class FrameFilter implements CoverageTest {
	private final CoverageTest delegate;

	public FrameFilter(CoverageTest delegate) {
		this.delegate = delegate;
	}

	public final boolean isCovered(Frame2 frame, int index) throws MirrorException {
		MethodRef method = frame.getLocation().getMethod();
		// The delegate is not consulted for native instance methods.
		return (!method.isNative() || method.isStatic()) && this.delegate.isCovered(frame, index);
	}

	public static CoverageTest getDelegate(FrameFilter filter) {
		return filter.delegate;
	}
}
