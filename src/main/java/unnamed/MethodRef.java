/*
 * Mirrors one method of a loaded reference type, identified by its declaring type and method id.
 * Name, signature and modifiers are read from the declaring type's method table at this method's
 * indexOfKey() position. Line tables and variable tables are fetched from the debuggee with
 * location query packets and kept in a lazily created MethodCache. Each cached lookup locks its
 * own cache slot, checks for a stored value and queries the debuggee only when none is stored. An
 * unloaded type surfaces as ReferenceTypeNotLoadedException, which the line and variable methods
 * rewrap as AbsentInformationException.
 */
package unnamed;

import com.beltavan.mirror.AbsentInformationException;
import com.beltavan.mirror.DebuggeeDiedException;
import com.beltavan.mirror.ReferenceTypeNotLoadedException;
import com.beltavan.mirror.ReferenceTypeNotPreparedException;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MethodRef extends TypeMember implements Descriptor {
	private MethodCache cache;

	private static final int[] EMPTY_INTS = new int[0];
	private static final long[] EMPTY_LONGS = new long[0];
	/**
	 * Abstract methods share this as their line info; it reports no lines and no code indexes.
	 */
	private static final LineInfo NO_LINE_INFO = new NoNativeLineInfo(null);

	public MethodRef(final Location declaringType, final long methodId) {
		super(declaringType, methodId);
	}

	@Override
	public String toString() {
		// Falls back to "absent" when the declaring type has been unloaded, so toString does not
		// propagate that exception.
		try {
			return getMethodName() + "()";
		} catch (ReferenceTypeNotLoadedException e) {
			return "absent";
		}
	}
	
	/**
	 * Returns a set of flags for the method's access modifiers.
	 */
	public final int getModifiers() throws ReferenceTypeNotLoadedException {
	    return getMethodInfo().getModifiers()[indexOfKey()];
	}

	/**
	 * Returns whether the method is abstract.
	 */
	public final boolean isAbstract() throws ReferenceTypeNotLoadedException {
		return Modifier.isAbstract(getModifiers());
	}

	/**
	 * Returns whether the method is native.
	 */
	public final boolean isNative() throws ReferenceTypeNotLoadedException {
		return Modifier.isNative(getModifiers());
	}

	public final String getName() throws ReferenceTypeNotLoadedException {
		// Takes the last element of the signature as split by JvmSignatures.splitTypes, cached
		// through getSourceNames.
		final List list = getSourceNames();
		return (String) list.get(list.size() - 1);
	}
	
    public final String getMethodName() throws ReferenceTypeNotLoadedException {
        return getMethodInfo().getNames()[indexOfKey()];
    }

	public final List getValidLocalVariables()
			throws AbsentInformationException {
		// Filters in place through the iterator, dropping every variable whose isValid() is false.
		final List list = getLocalVariables();
		for (final Iterator iterator = list.iterator(); iterator.hasNext();) {
			final LocalVariable variable = (LocalVariable) iterator.next();
			if (!variable.isValid()) {
				iterator.remove();
			}
		}
		return list;
	}

	public final List getLocalVariables() throws AbsentInformationException {
		// Abstract methods get an empty list; any other method gets one LocalVariable per entry of
		// the variable table's names array, sorted by LocalVariable.ORDER and then cached.
		synchronized (MethodCache.getVariablesCache(getCache())) {
			List list = (List) MethodCache.getVariablesCache(getCache()).get();
			if (list == null) {
				list = new ArrayList();
				if (!isMethodAbstract()) {
					final int count = getVariables().names.length;
					for (int i = 0; i < count; i++) {
						list.add(new LocalVariable(this, i));
					}
					Collections.sort(list, LocalVariable.ORDER);
				}
				MethodCache.getVariablesCache(getCache()).set(list);
			}
			return mapList(list);
		}
	}

	public final List getInstructionPointers()
			throws AbsentInformationException {
		// One location per code index of the line table; abstract methods yield an empty list via
		// NO_LINE_INFO, and native methods throw from getLineInfo.
		final long[] pointers = getLineInfo().getCodeIndexes();
		final List list = new ArrayList(pointers.length);
		for (int i = 0; i < pointers.length; i++) {
			list.add(new SourceLocation(this, pointers[i]));
		}
		return list;
	}
	
	public final List getLocationsAtLine(final int line)
			throws AbsentInformationException {
		if (line < 0) {
			throw new IllegalArgumentException("line number < 0");
		}
		final long[] codeIndexes = getLineInfo().getCodeIndexes();
		final int[] lines = getLineInfo().getLineNumbers();
		final List list = new ArrayList();
		for (int i = 0; i < lines.length; i++) {
			if (lines[i] == line) {
				list.add(new SourceLocation(this, codeIndexes[i]));
			}
		}
		return list;
	}

	@Override
	public final long[] getMemberIds()
			throws ReferenceTypeNotLoadedException {
		return getMethodInfo().getMethodIds();
	}
	
	/* implementation */

	private List getSourceNames()
			throws ReferenceTypeNotLoadedException {
		// The lock is on the cache slot, so concurrent callers split the signature once and then
		// reuse the stored list.
		synchronized (MethodCache.getNameCache(getCache())) {
			List list = (List) MethodCache.getNameCache(getCache()).get();
			if (list == null) {
				list = JvmSignatures.splitTypes(getSignature());
				MethodCache.getNameCache(getCache()).set(list);
			}
			return list;
		}
	}

	/**
	 * Returns the signature of the underlying method.
	 * 
	 * @throws ReferenceTypeNotLoadedException
	 *             if the signature cannot be determined -- e.g., if the reference
	 *             type was unloaded during the operation.
	 */
	public final String getSignature()
			throws ReferenceTypeNotLoadedException {
		return getMethodInfo().getSignatures()[indexOfKey()];
	}

	public final VariableTable getVariables() throws AbsentInformationException {
		// Native methods, and debuggees without local variable support, are rejected before the
		// cache is consulted.
		requireNotNative("variable information");
		final boolean canGetLocals;
		try {
			canGetLocals = getDebuggee().canGetLocalVariables();
		} catch (DebuggeeDiedException e) {
			throw new AbsentInformationException(e);
		}

		if (!canGetLocals) {
			throw new AbsentInformationException(
					new UnsupportedOperationException("local variable access"));
		}

		synchronized (MethodCache.getVariableTableCache(getCache())) {
			if (MethodCache.getVariableTableCache(getCache()).isEmpty()) {
				// Request index 1 is used for the variable table query: reply code 0 caches the
				// reply payload, code 6 falls back to a table built from the signature, and any
				// other code goes to handleValue.
				final CommandPacket request = createLocationRequest(1);
				final ErrorReply reply;
				try {
					reply = invokeLocationQuery(request);
				} catch (ReferenceTypeNotLoadedException e) {
					throw new AbsentInformationException(e);
				}
				switch (reply.getErrorCode()) {
				case 0:
					MethodCache.getVariableTableCache(getCache()).setData(
							(VariableTable) reply.getPayload());
					break;
				case 6:
					try {
						MethodCache.getVariableTableCache(getCache()).setData(buildVariableTable());
					} catch (ReferenceTypeNotLoadedException e) {
						throw new AbsentInformationException(e);
					}
					break;
				default: /* unhandled error */
					handleValue(reply);
				}
			}

			// Later calls skip the query and return the stored table.
			return (VariableTable) MethodCache.getVariableTableCache(getCache()).getData();
		}
	}

	/**
	 * Turns a native method, or an unloaded declaring type, into AbsentInformationException; the
	 * what argument names the missing information in the message.
	 */
	private void requireNotNative(final String what)
			throws AbsentInformationException {
		try {
			if (isNative()) {
				throw new AbsentInformationException(
						"native method has no " + what);
			}
		} catch (ReferenceTypeNotLoadedException e) {
			throw new AbsentInformationException(e);
		}
	}

	/**
	 * Converts the unloaded-type failure of isAbstract into AbsentInformationException for callers
	 * that only declare that exception.
	 */
	private boolean isMethodAbstract() throws AbsentInformationException {
		try {
			return isAbstract();
		} catch (ReferenceTypeNotLoadedException e) {
			throw new AbsentInformationException(e);
		}
	}

	public final LineInfo getLineInfo() throws AbsentInformationException {
		requireNotNative("source line information");
		try {
			if (!getDebuggee().canGetSourceLines()) {
				throw new AbsentInformationException(
						new UnsupportedOperationException(
								"source line information query"));
			}
		} catch (DebuggeeDiedException e) {
			throw new AbsentInformationException(e);
		}
		synchronized (MethodCache.getLineCache(getCache())) {
			LineInfo data = (LineInfo) MethodCache.getLineCache(getCache()).get();
			if (data == null) {
				// Abstract methods are answered with NO_LINE_INFO without contacting the debuggee;
				// otherwise request index 2 is sent, and reply code 6 is reported as missing line
				// information.
				if (isMethodAbstract()) {
					data = NO_LINE_INFO;
				} else {
					final CommandPacket request = createLocationRequest(2);
					final ErrorReply reply;
					try {
						reply = invokeLocationQuery(request);
					} catch (ReferenceTypeNotLoadedException e) {
						throw new AbsentInformationException(e);
					}
					switch (reply.getErrorCode()) {
					case 0: {
						data = (LineInfo) reply.getPayload();
						break;
					}
					case 6:
						throw new AbsentInformationException(
								"source line information not present");
					default:
						handleValue(reply);
					}
				}
			}
			MethodCache.getLineCache(getCache()).set(data);
			return data;
		}
	}

	private LocalVariableTable buildVariableTable()
			throws ReferenceTypeNotLoadedException {
		final List list = JvmSignatures.splitDescriptors(getSignature());
		final int count = list.size() - 1;
		final long[] starts = new long[count];
		final int[] lengths = new int[count];
		final String[] names = new String[count];
		final String[] types = new String[count];
		final String[] genericSignatures = new String[count];
		final int[] slots = new int[count];
		int base = 0;
		if (!isStatic()) {
			++base;
		}
		for (int i = 0; i < count; i++) {
			starts[i] = 0;
			lengths[i] = Integer.MAX_VALUE;
			names[i] = "v" + base;
			types[i] = (String) list.get(i);
			genericSignatures[i] = new String();
			slots[i] = base;
			/* double and long values take two slots */
			switch (types[i].charAt(0)) {
			case 'D':
			case 'J':
				++base;
			}
			++base;
		}
		// Passing null as the marker only selects the public constructor.
		LocalVariableTable data = new LocalVariableTable(null);
		data.setArgSlots(base);
		data.setStarts(starts);
		data.setLengths(lengths);
		data.setNames(names);
		data.setTypes(types);
		data.setGenericSignatures(genericSignatures);
		data.setSlots(slots);
		return data;
	}

	private MethodInfo getMethodInfo()
			throws ReferenceTypeNotLoadedException {
		try {
			// A not-prepared failure is rethrown as its cause, cast to
			// ReferenceTypeNotLoadedException.
			return declaringType.getMethodTable();
		} catch (ReferenceTypeNotPreparedException e) {
			throw (ReferenceTypeNotLoadedException) e.getCause();
		}
	}
	
	private CommandPacket createLocationRequest(final int index) {
		return declaringType.createPacket(5, index);
	}

	public static int[] getEmptyLines() {
		return EMPTY_INTS;
	}

	public static long[] getEmptyOffsets() {
		return EMPTY_LONGS;
	}

	private ErrorReply invokeLocationQuery(final CommandPacket packet)
			throws ReferenceTypeNotLoadedException {
		// The packet payload is filled with this method's type id and key before sending, so every
		// location query identifies the method the same way.
		CodeLocationPacket code = (CodeLocationPacket) packet.getPayload();
		code.setTypeId(declaringType.typeId);
		code.setMethodId(key);
		final ErrorReply reply = declaringType.send(packet);
		// Code 3 becomes ReferenceTypeNotLoadedException; codes 7 and 20 trip an assertion when
		// assertions are enabled and otherwise fall through; the reply, with its error code, is
		// returned for the caller to inspect.
		switch (reply.getErrorCode()) {
		case 3:
			throw new ReferenceTypeNotLoadedException(
					"reference type (" + this + ") is unloaded");
		case 7:
		case 20:
			assert false;
			break;
		default:
			break;
		}
		return reply;
	}

	/**
	 * Synchronized so that concurrent first calls share a single MethodCache.
	 */
	private synchronized MethodCache getCache() {
		if (cache == null) {
			cache = new MethodCache(this, null);
		}
		return cache;
	}
}
