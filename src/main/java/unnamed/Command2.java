package unnamed;

import java.io.IOException;

public abstract class Command2 extends Command {

	public void execute(TaggedDataInput s) throws IOException {
		throw new UnsupportedOperationException();
	}

	public abstract void writeTo(TaggedDataOutput s) throws IOException;

	public static Class forName(String className) {
		try {
			try {
				return Class.forName(className);
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError().initCause(e);
			}
		} catch (Throwable t) {
			throw rethrowUnchecked(t);
		}
	}

    /**
	 * Throws the specified throwable without a declared checked exception.
	 */
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
		throw (T)throwable;
	}

	public static Class type;

}
