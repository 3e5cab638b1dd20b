package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Content of the welcome page of the licence wizard: a choice of what to do,
 * each radio button's action command naming the page that Next shows.
 */
public final class WelcomeContent extends JPanel {

	private final ButtonGroup group = new ButtonGroup();

	public WelcomeContent(LicenseModel model) {
		setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 1.0;
		constraints.insets = new Insets(0, 0, 15, 0);
		JLabel prompt = new JLabel(Messages2.formatString("WelcomeContent.prompt.text", new Object[]{model.product.getName()}));
		prompt.setFont(UiFonts.boldFont);
		add(prompt, constraints);
		constraints.insets = new Insets(2, 0, 2, 0);
		add(createChoice("INSTALL_PANEL", "WelcomeContent.install.text"), constraints);
		add(createChoice("LICENSE_PANEL", "WelcomeContent.license.text"), constraints);
		add(createChoice("UNINSTALL_PANEL", "WelcomeContent.uninstall.text"), constraints);
		this.group.getElements().nextElement().setSelected(true);
	}

	private JRadioButton createChoice(String page, String key) {
		JRadioButton choice = new JRadioButton(Messages2.getString(key));
		choice.setActionCommand(page);
		this.group.add(choice);
		return choice;
	}

	public static ButtonGroup getGroup(WelcomeContent content) {
		return content.group;
	}

	/**
	 * Enables Next if a choice is made.
	 * @param content the content
	 * @param buttons the buttons of the wizard
	 */
	public static void bind(WelcomeContent content, WizardDialog buttons) {
		buttons.setNextEnabled(Boolean.valueOf(content.group.getSelection() != null));
	}
}
