package unnamed;

/**
 * Some static helper methods used in conjunction with type descriptors.
 *
 */
public final class TypeDescriptors
{
	/**
	 * Returns the kind of {@code signature}. That kind is one of <tt>B</tt>
	 * (byte), <tt>C</tt> (char), <tt>D</tt> (double), <tt>F</tt> (float),
	 * <tt>I</tt> (int), <tt>J</tt> (long), <tt>L</tt> (class/interface),
	 * <tt>S</tt> (short) or <tt>Z</tt> (boolean) if the {@code signature} is a
	 * primitive type or a class or interface. In case of a class or an array
	 * the kind returned is <tt>L</tt>. If the descriptor is not recognizable
	 * the return kind value is <tt>-1</tt>.
	 * @param signature the type's signature
	 * @return the kind value or <tt>-1</tt> if the descriptor is not
	 *           recognizable
	 */
	private static int primitiveCode(final String signature)
	{
		final int t;

		try
		{
			// An empty signature throws StringIndexOutOfBoundsException, which is caught below and
			// gives -1. A null signature throws NullPointerException, which is not caught.
			switch (signature.charAt(0))
			{
			case 'B':
				t = 'B';
				break;

			case 'C':
				t = 'C';
				break;

			case 'D':
				t = 'D';
				break;

			case 'F':
				t = 'F';
				break;

			case 'I':
				t = 'I';
				break;

			case 'J':
				t = 'J';
				break;

			case 'S':
				t = 'S';
				break;

			case 'Z':
				t = 'Z';
				break;

			case 'L':
			// Arrays map to 'L' whatever their element type, e.g. "[I" gives 'L', not 'I'.
			case '[':
				t = 'L';
				break;

			// 'V' is not recognized here and gives -1.
			default:
				t = -1;
			}
		}
		catch (IndexOutOfBoundsException e)
		{
			return -1;
		}

		return t;
	}

	/**
	 * Returns the kind of {@code signature}. That kind is one of <tt>B</tt>
	 * (byte), <tt>C</tt> (char), <tt>D</tt> (double), <tt>F</tt> (float),
	 * <tt>I</tt> (int), <tt>J</tt> (long), <tt>L</tt> (class/interface),
	 * <tt>S</tt> (short) or <tt>Z</tt> (boolean) if the {@code signature} is a
	 * primitive type or a class or interface. In case of a class the kind
	 * returned is <tt>L</tt>. In case of a void return type that type's  kind
	 * is <tt>V</tt>. If the descriptor is not recognizable the return kind
	 * value is <tt>-1</tt>.
	 * @param signature the type's signature
	 * @return the kind value or <tt>-1</tt> if the descriptor is not
	 *           recognizable
	 */
	public static int typeCodeOf(final String signature)
	{
		final int code;

		try
		{
			// 'V' is tested first because primitiveCode would return -1 for it. E.g. "V" gives
			// 'V', "Ljava/lang/String;" gives 'L', and "" gives -1.
			code = signature.charAt(0) == 'V' ? 'V' : primitiveCode(signature);
		}
		catch (IndexOutOfBoundsException e)
		{
			return -1;
		}

		return code;
	}
}
