/*
 * Abstract change-notifying table source that exposes two shared keys, one for the top frame's
 * instruction pointer and one for the call stack's instruction pointer.
 */
package unnamed;

public abstract class ThreadFrameKeys extends ChangeNotifier
		implements TableSource {
	private static final TypedName topFrameKey = TypedName
			.of("top-frame-instruction-pointer");

	private static final TypedName callStackKey = TypedName
			.of("call-stack-instruction-pointer");

	public static TypedName topFrameInstructionPointerKey() {
		return topFrameKey;
	}

	public static TypedName callStackInstructionPointerKey() {
		return callStackKey;
	}
}
