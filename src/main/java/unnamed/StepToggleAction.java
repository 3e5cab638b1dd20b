package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ButtonModel;

/**
 * The action of a step toggle button: selects or deselects the step kind of its
 * toggle, and shows whether the toggle is selected and can be used.
 */
public final class StepToggleAction extends ActionBridge
{
	public final ButtonModel button;

	public StepToggleAction(final ToggleGroup.Toggle toggle, final ButtonModel button)
	{
		super(toggle);
		this.button = button;
		refresh();
	}

	@Override
	public final void refresh()
	{
		syncEnabled();
		button.setSelected(((ToggleGroup.Toggle) model).isSelected());
	}

	@Override
	public final void actionPerformed(final ActionEvent arg)
	{
		((ToggleGroup.Toggle) model).setSelected(button.isSelected());
	}
}
