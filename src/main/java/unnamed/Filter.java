package unnamed;

import com.beltavan.mirror.DebuggeeDiedException;
import com.beltavan.mirror.filter.FilterAlreadyExistsException;
import com.beltavan.mirror.filter.FunctionInvocationException;
import com.beltavan.mirror.filter.InvalidFilterLibraryException;
import com.beltavan.mirror.filter.InvalidRemoteAccessibleFunctionException;
import com.beltavan.mirror.ObjectCollectedException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A filter library loaded into the debuggee (14,1): its functions, looked up
 * by name, and the bindings made from it.
 */
public final class Filter extends ModelElement {
	public final String name;
	public final long id;
	private final Map functions = new HashMap();

	/**
	 * Loads a library (14,1).
	 * @param name the name of the library
	 * @param data the bytes of the library for the debuggee's platform
	 * @param functionNames the names of the functions the library exports
	 * @param returnTypes the return type tag of each function
	 * @throws FilterAlreadyExistsException if a library of that name is loaded
	 */
	public Filter(final Debuggee debuggee, final String name, final byte[] data, final List functionNames,
			final CharSequence returnTypes) throws InvalidFilterLibraryException, InvalidRemoteAccessibleFunctionException {
		super(debuggee);
		this.name = name;
		// Names and return codes are parallel. Function i gets the tag returnTypes.charAt(i), so
		// returnTypes must be at least as long as the list.
		final String[] names = (String[]) functionNames.toArray(new String[functionNames.size()]);
		final int[] codes = new int[names.length];
		for (int i = 0; i < codes.length; i++) {
			codes[i] = returnTypes.charAt(i);
		}
		final CommandPacket command = createPacket(14, 1);
		((LoadLibraryCommand) command.getPayload()).setName(name).setData(data).setNames(names).setCodes(codes);
		final ErrorReply reply;
		try {
			// A debuggee that dies during loading is reported as an invalid library.
			reply = resolve(command);
		} catch (final DebuggeeDiedException e) {
			throw new InvalidFilterLibraryException(e);
		}
		// Codes 33 and 35 throw InvalidFilterLibraryException, 34 throws
		// FilterAlreadyExistsException, and 44 to 47 throw
		// InvalidRemoteAccessibleFunctionException. Any other code other than 0 goes to report.
		switch (reply.getErrorCode()) {
		case 0:
			break;
		case 33:
		case 35:
			throw new InvalidFilterLibraryException(name + ": " + reply.getErrorName());
		case 34:
			throw new FilterAlreadyExistsException(name);
		case 44:
		case 45:
		case 46:
		case 47:
			throw new InvalidRemoteAccessibleFunctionException(name + ": " + reply.getErrorName());
		default:
			report(reply);
		}
		// Function ids are paired with names and codes by position.
		final LoadLibraryReply loaded = (LoadLibraryReply) reply.getPayload();
		id = loaded.libraryId;
		for (int i = 0; i < names.length; i++) {
			// If a name repeats, the later function replaces the earlier one, since the map keeps
			// one entry per name.
			functions.put(names[i], new FilterFunction(debuggee, this, names[i], (char) codes[i], loaded.functionIds[i]));
		}
	}

	/**
	 * Binds the library with the given arguments (14,3).
	 */
	public final FilterBinding bind(final List arguments) throws FunctionInvocationException, ObjectCollectedException {
		return new FilterBinding(this, arguments);
	}

	/**
	 * Returns a function of the library, or <code>null</code> if it was not loaded with it.
	 */
	public final FilterFunction lookup(final String functionName) {
		return (FilterFunction) functions.get(functionName);
	}

	@Override
	public boolean equals(final Object o) {
		// Equal only when super.equals holds and the library ids match. hashCode uses the id
		// alone.
		return o instanceof Filter && super.equals(o) && ((Filter) o).id == id;
	}

	@Override
	public int hashCode() {
		return hashLong(id);
	}

	@Override
	public String toString() {
		return "Filter " + name;
	}
}
