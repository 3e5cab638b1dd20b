package unnamed;

import com.beltavan.code.dynamic.pane.JDynamicCodePane;

import java.awt.BorderLayout;
import java.awt.Component;

/**
 * The code view of a thread: the source of its selected frame at the current
 * line, the frames of its stack and their local variables.
 */
public final class DynamicCodeView extends ViewBase
{
	public final ThreadReference thread;
	public final ThreadModel model;
	public final JDynamicCodePane pane;

	/**
	 * @param thread the thread
	 * @param session the session
	 */
	public DynamicCodeView(final ThreadReference thread, final EditorActions session)
	{
		super(session);
		this.thread = thread;
		setName(thread.toString());
		model = new ServiceHub(session.getEditor().model, session.getActions()).threadModel(thread, session);
		pane = new JDynamicCodePane(model, SyntaxTokenizer.INSTANCE);
		// These settings come from the shared user settings instance, so the highlight appearances
		// set here apply to every pane that uses them.
		final EditorSettings settings = UserSettings.instance.sourceTabModel;
		settings.setLineAnnotationAppearance(ThreadFrameKeys.topFrameInstructionPointerKey().type,
			JDynamicCodePane.getTopFrameHighlight());
		settings.setLineAnnotationAppearance(ThreadFrameKeys.callStackInstructionPointerKey().type,
			JDynamicCodePane.getCallStackHighlight());
		// The pane gets the settings after both highlights are set.
		pane.setAppearance(settings);
		setLayout(new BorderLayout());
		add(pane);
	}

	@Override
	public final Component getComponent()
	{
		// The inner text pane is returned, not this view.
		return pane.sourceView.codeArea.textPane;
	}

	@Override
	public final void detach()
	{
		// The pane goes first, since it was built on the model.
		pane.dispose();
		model.dispose();
	}
}
