/*
 * Keeps one lazily created Backend, made on the first get() call by reflectively instantiating the
 * class named "ue". Because get is synchronized, concurrent first calls create only one instance.
 * A loading or construction failure is rethrown wrapped in BackendException and leaves the field
 * null, so a later call tries again.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public abstract class Backend
{
	private static Backend instance = null;

	public static synchronized Backend get()
	{
		if (instance == null)
		{
			try
			{
				instance = (Backend) Class.forName("ue").newInstance();
			}
			catch (final ClassNotFoundException e)
			{
				throw new BackendException(e);
			}
			catch (final LinkageError e)
			{
				throw new BackendException(e);
			}
			catch (final InstantiationException e)
			{
				throw new BackendException(e);
			}
			catch (final IllegalAccessException e)
			{
				throw new BackendException(e);
			}
		}
		return instance;
	}

	public abstract Connector connector();

	public abstract SourceStore store();

	public abstract void export(File file, ScanOptions scanoptions, ProgressSink progresssink) throws IOException;

}
