package unnamed;

/**
 * The operating system of a platform, which decides which agent libraries it takes.
 */
public enum OperatingSystem
{
	LINUX, WINDOWS, OTHER;

	/**
	 * Returns the operating system of the running virtual machine.
	 * @return the operating system
	 */
	public static OperatingSystem current()
	{
		final String name = System.getProperty("os.name");
		if (name.startsWith("Linux"))
		{
			return LINUX;
		}
		return name.startsWith("Windows") ? WINDOWS : OTHER;
	}

	public final boolean isLinux()
	{
		return this == LINUX;
	}

	public final boolean isWindows()
	{
		return this == WINDOWS;
	}
}
