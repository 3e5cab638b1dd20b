package unnamed;

/**
 * Shows the value of a field; its listeners get the results the value
 * produces.
 */
public final class ValueField extends Label2
{
	private Labelled value;
	private String typeName;

	public ValueField(final Labelled value)
	{
		setValue(value);
	}

	public final void setValue(final Labelled value)
	{
		this.value = value;
		updateText(String.valueOf(value));
	}

	public final void setTypeName(final String typeName)
	{
		this.typeName = typeName;
	}

	public final void addChangeListener(final FigureListener listener)
	{
		listeners.addListener(FigureListener.class, listener);
	}
}
