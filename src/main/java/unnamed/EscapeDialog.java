package unnamed;

import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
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
		getRootPane().registerKeyboardAction(new ActionListener() {

            public final void actionPerformed(ActionEvent e) {
                dismiss();
            }

        }, KeyStroke.getKeyStroke(27, 0), 2);
	}

    public final void dismiss() {
        setVisible(false);
    }

    public final JRootPane createRootPane() {
        return new DefaultButtonRootPane();
    }

    public final void setDefault(JButton button) {
        JRootPane roots = getRootPane();
		if (roots instanceof DefaultButtonRootPane) {
            ((DefaultButtonRootPane)roots).installDefaultButton(button);
        } else 
		roots.setDefaultButton(button);
	}

}
