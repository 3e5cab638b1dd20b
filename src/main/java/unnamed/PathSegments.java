package unnamed;

/**
 * Checks the segments of paths of Java source files.
 */
public final class PathSegments
{
	private PathSegments()
	{
	}

	/**
	 * Returns whether the segment can be part of a package name.
	 */
	public static boolean isPackageSegment(final String segment)
	{
		if (segment.length() == 0 || !Character.isJavaIdentifierStart(segment.charAt(0)))
		{
			return false;
		}
		for (int i = 1; i < segment.length(); i++)
		{
			if (!Character.isJavaIdentifierPart(segment.charAt(i)))
			{
				return false;
			}
		}
		return true;
	}
}
