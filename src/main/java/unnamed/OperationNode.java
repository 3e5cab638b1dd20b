/*
 * Shows an operation of a class figure as a one-line label of its name with "()", e.g. "run()",
 * and takes its own listeners.
 */
package unnamed;

/**
 * Shows an operation of a class figure.
 */
public final class OperationNode extends Label2
{
	public final Operation operation;

	public OperationNode(final Operation operation, final Theme2 appearance, final Theme2 detail)
	{
		super(operation.getName() + "()", appearance);
		this.operation = operation;
		setDetail(detail);
	}

	public final void addListener(final FigureListener listener)
	{
		// Registers the listener under the FigureListener type.
		listeners.addListener(FigureListener.class, listener);
	}
}
