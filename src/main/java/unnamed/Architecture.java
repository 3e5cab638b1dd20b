package unnamed;

/**
 * The word size of a platform, which decides which agent libraries it takes.
 */
public enum Architecture
{
	BIT32, BIT64;

	/**
	 * Returns the architecture of the running virtual machine.
	 * @return the architecture
	 */
	public static Architecture current()
	{
		return System.getProperty("os.arch").indexOf("64") >= 0 ? BIT64 : BIT32;
	}

	public final boolean is32Bit()
	{
		return this == BIT32;
	}

	public final boolean is64Bit()
	{
		return this == BIT64;
	}
}
