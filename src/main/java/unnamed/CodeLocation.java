/*
 * Captures, once at construction, where a thread's current frame is executing: the frame, its
 * location, the method, the declaring type and class name, and a display name such as "run()". It
 * also records whether the method is native and whether this is the topmost frame (index 0). Line
 * queries turn the location's one-based line numbers into zero-based indexes.
 */
package unnamed;

import com.beltavan.mirror.AbsentInformationException;
import com.beltavan.mirror.MirrorException;

import de.ralrotra.Common;

import java.util.List;
import java.util.Set;

public final class CodeLocation
{
	private final Frame2 frame;
	private final SourceLocation location;
	private final MethodRef method;
	private final ReferenceType referenceType;
	private final String className;
	private final String displayName;
	private final boolean nativeMethod;
	private final boolean topFrame;

	public CodeLocation(final ThreadState threadState) throws MirrorException
	{
		frame = threadState.getCurrentFrame();
		assert frame != null;
		location = frame.getLocation();
		method = location.getMethod();
		referenceType = method.getReferenceType();
		className = referenceType.getName();
		displayName = method.getMethodName() + "()";
		nativeMethod = method.isNative();
		topFrame = threadState.getCurrentFrameIndex() == 0;
	}

	public final ReferenceType getReferenceType()
	{
		return referenceType;
	}

	public final String getSimpleClassName()
	{
		// For "a.b.Foo" lastIndexOf gives 3 and the result is "Foo"; a name without a dot gives
		// -1, so the whole name comes back.
		return className.substring(className.lastIndexOf('.') + 1);
	}

	public final String getDisplayName()
	{
		return displayName;
	}

	public final boolean isNativeMethod()
	{
		return nativeMethod;
	}

	public final boolean isTopFrame()
	{
		return topFrame;
	}

	public final int getLineIndex() throws AbsentInformationException
	{
		final int line = location.getLineNumber();
		if (line < 0)
		{
			throw new AbsentInformationException("no line number at " + location);
		}
		return line - 1;
	}

	public final Set getLineIndexes() throws AbsentInformationException
	{
		final Set result = Common.newHashSet();
		// Collects the zero-based line of every instruction position in the method; positions on
		// the same line collapse into one set entry.
		for (final SourceLocation instructionLocation : (List<SourceLocation>) method.getInstructionPointers())
		{
			result.add(instructionLocation.getLineNumber() - 1);
		}

		return result;
	}
}
