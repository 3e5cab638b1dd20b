package unnamed;

import com.beltavan.code.source.dynamic.model.DynamicSourceCodeModel;
import com.beltavan.mirror.AbsentInformationException;
import com.beltavan.mirror.InvalidStackFrameException;
import com.beltavan.mirror.MirrorException;

import java.util.List;

/**
 * The StackFrameVariables adds the runtime variables of a stack frame to a
 * variables table model.
 *
 */
public final class StackFrameVariables
{
	/** The services of the source view */
	private final ServiceHub hub;

	/**
	 * Constructs a stack frame variables handler.
	 * @param hub the services of the source view
	 */
	public StackFrameVariables(final ServiceHub hub)
	{
		this.hub = hub;
	}

	/**
	 * Applies all values to the table model showing the variables.
	 * @param state the state of the thread, with its current frame
	 * @param variablesModel the variables model to add runtime values to
	 * @throws MirrorException
	 */
	public final void addFrameVariables(
		final ThreadState state, final NameValueTableModel variablesModel)
		throws MirrorException 
	{
		CodeLocation location;

		Frame2 frame;

		frame = state.getCurrentFrame();
		location = this.hub.locate(state);

		// Native frames add no rows at all, not even a message.
		if (location.isNativeMethod())
		{
			return;
		}

		// ask if local variables can be retrieved

		if (!frame.getDebuggee().canGetLocalVariables())
		{
			// Only a message row is shown; neither this nor the locals are read.
			variablesModel.addRow(
				new Object[]{
					DynamicSourceCodeModel.getMessage("cantAccessLocalVariables"),
					TableSource.emptyText
				});

			return;
		}

		// The this row comes first, so it always precedes the locals in the table.
		addThisRow(variablesModel,frame);

		addLocalRows(variablesModel,frame);
	}

	/**
	 * Adds the row describing the {@code this} reference for the frame.
	 * @param variablesModel the variables model to add runtime values to
	 * @param frame the current method frame
	 */
	private static void addThisRow(
		final NameValueTableModel variablesModel, final Frame2 frame)
		throws InvalidStackFrameException 
	{
		Value thisObject;

		// A null this object adds no row.
		if ((thisObject = frame.getThisObject()) != null)
		{
			variablesModel.addRow(new Object[]{"this", thisObject});
		}
	}

	/**
	 * Adds rows describing each local variable from the table
	 * @param variablesModel the variables model to add runtime values to
	 * @param frame the current method frame
	 */
	private static void addLocalRows(
		final NameValueTableModel variablesModel, final Frame2 frame)
		throws InvalidStackFrameException
	{
		try 
		{
			Object value;

			for (LocalVariable local : (List<LocalVariable>) frame.getVisibleVariables())
			{
				// Null values are shown as the text "null", so the value column never holds null.
				if ((value = frame.getValue(local)) == null)
				{
					value = "null";
				}

				variablesModel.addRow(new Object[]{local,value});
			}

		} 
		catch (AbsentInformationException e) 
		{
			// Other AbsentInformationException cases add no row. Rows added before the exception
			// stay in the model.
			if (e.isAbsentInformation())
			{
				variablesModel.addRow(new Object[]{
					DynamicSourceCodeModel.getMessage("localVariableTableMissing"),
					TableSource.emptyText
				});
			}
		}
	}
}
