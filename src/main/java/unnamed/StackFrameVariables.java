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
	/** The referenced session */
	private final ServiceHub session;

	/**
	 * Constructs a stack frame variables handler.
	 * @param session the referenced session
	 */
	public StackFrameVariables(final ServiceHub session)
	{
		this.session = session;
	}

	/**
	 * Applies all values to the table model showing the variables.
	 * @param stackFrame the current stack frame
	 * @param variablesModel the variables model to add runtime values to
	 * @throws MirrorException
	 */
	public final void addFrameVariables(
		final ThreadState stackFrame, final NameValueTableModel variablesModel)
		throws MirrorException 
	{
		CodeLocation location;

		Frame2 frame;

		frame = stackFrame.getCurrentFrame();
		location = this.session.locate(stackFrame);

		if (location.isNativeMethod())
		{
			return;
		}

		// ask if local variables can be retrieved

		if (!frame.getSnapshot().canGetLocalVariables())
		{
			variablesModel.addRow(
				new Object[]{
					DynamicSourceCodeModel.getMessage("cantAccessLocalVariables"),
					TableSource.emptyText
				});

			return;
		}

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
		ObjectReference thisObject;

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
				if ((value = frame.getValue(local)) == null)
				{
					value = "null";
				}

				variablesModel.addRow(new Object[]{local,value});
			}

		} 
		catch (AbsentInformationException e) 
		{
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
