package unnamed;

/**
 * A package of a repository; its files are read with the repository's encoding.
 */
public final class SourcePackage extends NamedResource
{
	public SourcePackage(final Repository repository, final String name)
	{
		super(repository, name);
	}

	public final EncodingSettings getEncodingSettings()
	{
		return repository;
	}
}
