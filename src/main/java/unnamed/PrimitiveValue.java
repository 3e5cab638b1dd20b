package unnamed;

/**
 * The mirror of a primitive value of the debuggee: shows the value.
 */
public final class PrimitiveValue implements Value
{
	private final Debuggee debuggee;
	public final Item value;

	/**
	 * @param debuggee the debuggee the value is from
	 * @param value the value, with a primitive tag
	 */
	public PrimitiveValue(final Debuggee debuggee, final Item value)
	{
		this.debuggee = debuggee;
		this.value = value;
	}

	public final Debuggee getDebuggee()
	{
		return debuggee;
	}

	/**
	 * Returns <code>null</code>: a primitive value has no type mirror.
	 */
	public final NamedType getType()
	{
		return null;
	}

	@Override
	public boolean equals(final Object obj)
	{
		// Equal only when the debuggee, the tag and the value as a long all match, so values with
		// different tags never compare equal.
		return obj instanceof PrimitiveValue && debuggee.equals(((PrimitiveValue) obj).debuggee)
				&& value.tag == ((PrimitiveValue) obj).value.tag
				&& value.longValue() == ((PrimitiveValue) obj).value.longValue();
	}

	@Override
	public int hashCode()
	{
		// Hashes the long value alone; this agrees with equals, because equal values share it.
		return ModelElement.hashLong(value.longValue());
	}

	@Override
	public String toString()
	{
		switch (value.tag)
		{
		case 'Z':
			return String.valueOf(value.booleanValue());
		case 'C':
			return "'" + value.charValue() + "'";
		case 'F':
			return String.valueOf(value.floatValue());
		case 'D':
			return String.valueOf(value.doubleValue());
		// Every other tag prints the value as a long.
		default:
			return String.valueOf(value.longValue());
		}
	}
}
