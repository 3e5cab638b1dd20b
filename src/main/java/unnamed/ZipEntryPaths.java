/*
 * Parses slash-separated zip entry names. It recognizes source entries under package-like
 * directories, splits a name into its file and dotted package, and rebuilds a resource path from
 * those two parts.
 */
package unnamed;

import java.util.zip.ZipEntry;

public final class ZipEntryPaths
{
	private ZipEntryPaths()
	{
	}

	public static boolean isJavaSource(final ZipEntry entry)
	{
		if (entry.isDirectory())
		{
			return false;
		}
		final String[] segments = segments(entry.getName());
		// Every segment before the last must pass isPackageSegment. For "a/b/C.java", "a" and "b"
		// are checked, and then the last segment must end with ".java".
		for (int i = 0; i < segments.length - 1; i++)
		{
			if (!PathSegments.isPackageSegment(segments[i]))
			{
				return false;
			}
		}

		return segments[segments.length - 1].endsWith(".java");
	}

	public static String fileName(final String entryName)
	{
		final String segments[] = segments(entryName);
		return segments[segments.length - 1];
	}

	public static String packageName(final String entryName)
	{
		final String segments[] = segments(entryName);
		// A single segment is a top-level entry with the empty package; "a/b/C.java" yields "a.b",
		// with dots only between segments.
		if (segments.length == 1)
		{
			return "";
		}
		String result = "";
		for (int i = 0; i < segments.length - 1; i++)
		{
			result += segments[i];
			if (i < segments.length - 2)
			{
				result += ".";
			}
		}

		return result;
	}

	public static String resourcePath(final String packageName, final String fileName)
	{
		// Reverses packageName: "a.b" and "C.java" give "a/b/C.java", and an empty package gives
		// just the file name.
		String prefix = packageName.replace('.', '/');
		if (prefix.length() > 0)
		{
			prefix += '/';
		}
		return prefix + fileName;
	}

	private static String[] segments(final String entryName)
	{
		// String.split drops trailing empty strings, so "a/b/" becomes ["a", "b"].
		return entryName.split("/");
	}
}
