package unnamed;

/**
 * A package of source files in a {@link Repository}.
 */
public interface Package
{
	/**
	 * @return the package name, "" for the default package
	 */
	String getName();

	Repository getRepository();

	/**
	 * @return the encoding settings that the files of the package are read with
	 */
	EncodingSettings getEncodingSettings();
}
