package unnamed;

import javax.swing.JButton;

/**
 * The button of an {@link InstallPanel} that installs the chosen key file.
 */
public final class InstallButton extends JButton {
}
