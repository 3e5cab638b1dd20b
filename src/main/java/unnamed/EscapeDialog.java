/*
 * Dialog that hides itself when Escape is pressed anywhere in its window and supplies its own root
 * pane for default-button handling. Both constructors register the Escape binding on the root
 * pane, so the binding lives on the pane that createRootPane returned. setDefault passes the
 * default button to that pane when it is a DefaultButtonRootPane.
 */
package unnamed;

import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public final class EscapeDialog extends JDialog {

    public EscapeDialog() throws HeadlessException {
       installEscapeKey();
    }

    public EscapeDialog(Frame owner) throws HeadlessException {
        super(owner);
       installEscapeKey();
    }

	private void installEscapeKey() {
		// WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component inside the dialog holds
		// focus.
		getRootPane().registerKeyboardAction(new ActionListener() {

            public final void actionPerformed(ActionEvent e) {
                dismiss();
            }

        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

    /**
     * Only hides the dialog without disposing it, so it can be shown again.
     */
    public final void dismiss() {
        setVisible(false);
    }

    /**
     * JDialog calls this while it is being constructed, before the subclass constructors run
     * installEscapeKey.
     */
    public final JRootPane createRootPane() {
        return new DefaultButtonRootPane();
    }

    public final void setDefault(JButton button) {
        JRootPane root = getRootPane();
		// Falls back to the standard setDefaultButton when the root pane is not the custom one.
		if (root instanceof DefaultButtonRootPane) {
            ((DefaultButtonRootPane)root).installDefaultButton(button);
        } else 
		root.setDefaultButton(button);
	}

}
