package unnamed;

/**
 * This final class gives access to the default JavaLanguage instance.
 *
 */
public final class Defaults {
	
	private Defaults() {
		
	}
	
	public static JavaLanguage getInstance() {
		return JavaLanguage.INSTANCE;
	}

}
