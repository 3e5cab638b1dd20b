package unnamed;

public final class Defaults
{
	private Defaults()
	{
	}

	/**
	 * Gives access to the default JavaLanguage instance.
	 */
	public static JavaLanguage getInstance()
	{
		return JavaLanguage.INSTANCE;
	}

	public static ShapeRenderer shared()
	{
		return SharedDefault.INSTANCE;
	}

	public static ShapeRenderer create()
	{
		// Returns a new renderer on every call, unlike shared().
		return new Insets2();
	}
}
