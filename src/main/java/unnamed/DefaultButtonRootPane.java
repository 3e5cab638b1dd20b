package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JButton;
import javax.swing.JRootPane;

/**
 * A RootPane which gives the focus to its default button.
 */
public final class DefaultButtonRootPane extends JRootPane {
	private JButton defaultButton;
	
	/**
	 * Moves focus to the default button each time the parent component is shown.
	 */
	public final ComponentAdapter focusListener = new ComponentAdapter() {
		@Override
		public final void componentShown(ComponentEvent event) {
			if (DefaultButtonRootPane.this.defaultButton != null) {
				DefaultButtonRootPane.this.defaultButton.requestFocusInWindow();
			}
		}
	};
	
	/**
	 * Sets the default button and requests the focus for it whenever
	 * the parent is shown.
	 */
	public final void setFocusedDefaultButton(JButton newDefaultButton) {
		JButton oldDefaultButton = this.defaultButton;
		if (oldDefaultButton != newDefaultButton) {
			this.defaultButton = newDefaultButton;
			if (newDefaultButton != null) {
				newDefaultButton.requestFocusInWindow();
				// Added only on the null-to-button change, so the parent holds this listener at
				// most once.
				if (oldDefaultButton == null) {
					getParent().addComponentListener(this.focusListener);
				}
			} else {
				// Clearing the button detaches the listener. Both branches need a non-null parent.
				getParent().removeComponentListener(this.focusListener);
			}
		}
		// Runs on every call, even when the button is unchanged.
		super.setDefaultButton(newDefaultButton);
	}
}
