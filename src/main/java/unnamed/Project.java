package unnamed;

/**
 * A debugging project of the session.
 */
public final class Project
{
	/**
	 * Creates the project that a new session starts with.
	 * @return a new empty project
	 */
	public static Project createDefault()
	{
		return new Project();
	}
}
