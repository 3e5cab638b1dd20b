package unnamed;

public final class Defaults
{
	public static ShapeRenderer shared()
	{
		return SharedDefault.INSTANCE;
	}

	public static ShapeRenderer create()
	{
		return new Insets2();
	}
}
