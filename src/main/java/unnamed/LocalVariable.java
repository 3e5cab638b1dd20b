package unnamed;

import com.beltavan.mirror.AbsentInformationException;

import java.util.Comparator;

/**
 * A local variable of a method: an entry of its variable table (5,1).
 */
public final class LocalVariable {
	/**
	 * Orders the variables by slot, then by the start of their scope.
	 */
	public static final Comparator ORDER = new Comparator() {
		public int compare(final Object a, final Object b) {
			final LocalVariable x = (LocalVariable) a;
			final LocalVariable y = (LocalVariable) b;
			// E.g. slot 1 sorts before slot 2; on equal slots, the earlier scope start comes
			// first.
			return x.getSlot() != y.getSlot() ? x.getSlot() - y.getSlot() : Long.compare(x.getStart(), y.getStart());
		}
	};

	public final MethodRef method;
	private final VariableTable table;
	private final int index;

	public LocalVariable(final MethodRef method, final int index) throws AbsentInformationException {
		this.method = method;
		// The table is fetched once, here. A method without variable information can fail at
		// construction.
		this.table = method.getVariables();
		this.index = index;
	}

	@Override
	public String toString() {
		return getName();
	}

	public final String getName() {
		return table.names[index];
	}

	public final String getSignature() {
		return table.types[index];
	}

	public final int getSlot() {
		return table.slots[index];
	}

	public final long getStart() {
		return table.starts[index];
	}

	/**
	 * Returns whether the variable has a name in the code: not <code>this</code>,
	 * which a frame gives by itself (13,2).
	 */
	public final boolean isValid() {
		// An empty name means the variable has no name in the code.
		return getName().length() > 0 && !getName().equals("this");
	}

	/**
	 * Returns whether the variable belongs to the method of the frame.
	 */
	public final boolean isAccessibleIn(final Frame2 frame) {
		return method.equals(frame.getLocation().method);
	}

	/**
	 * Returns whether the frame's code index lies in the scope of the variable.
	 */
	public final boolean isVisibleIn(final Frame2 frame) {
		final long index = frame.getLocation().codeIndex;
		// The scope is start inclusive to start plus length exclusive, e.g. start 10, length 5
		// covers 10 to 14. Subtracting avoids summing start and length.
		return isAccessibleIn(frame) && index >= getStart() && index - getStart() < table.lengths[this.index];
	}
}
