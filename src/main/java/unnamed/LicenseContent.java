package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Content of the licence page of the licence wizard: the fields of the
 * installed licence.
 */
public final class LicenseContent extends JPanel {

	/** The keys of the fields, in the order shown. */
	private static final String[] FIELDS = { "subject", "holder", "issuer", "issued", "notBefore", "notAfter",
			"consumerType", "consumerAmount", "info" };

	private final LicenseModel model;

	/** The values of the fields, in the order of {@link #FIELDS}. */
	private final JLabel[] values = new JLabel[FIELDS.length];

	public LicenseContent(LicenseModel model) {
		this.model = model;
		setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 0, 15, 0);
		JLabel prompt = new JLabel(Messages2.formatString("LicenseContent.prompt.text", new Object[]{model.product.getName()}));
		prompt.setFont(UiFonts.boldFont);
		add(prompt, constraints);
		constraints.insets = new Insets(2, 0, 2, 10);
		for (int i = 0; i < FIELDS.length; i++) {
			constraints.gridx = 0;
			constraints.gridy = i + 1;
			constraints.gridwidth = 1;
			constraints.weightx = 0.0;
			add(new JLabel(Messages2.getString("LicenseContent." + FIELDS[i] + ".text")), constraints);
			constraints.gridx = 1;
			constraints.weightx = 1.0;
			add(this.values[i] = new JLabel(), constraints);
		}
	}

	/**
	 * Verifies the installed licence and shows its fields; they are cleared
	 * first, so a failure leaves them empty.
	 * @throws Exception if no valid licence is installed
	 */
	public void accept() throws Exception {
		for (int i = 0; i < this.values.length; i++) {
			this.values[i].setText(null);
		}
		de.schlichtherle.license.LicenseContent content = this.model.verify();
		Object[] fields = { content.getSubject(), content.getHolder(), content.getIssuer(), content.getIssued(),
				content.getNotBefore(), content.getNotAfter(), content.getConsumerType(),
				Integer.valueOf(content.getConsumerAmount()), content.getInfo() };
		for (int i = 0; i < fields.length; i++) {
			Object field = fields[i];
			this.values[i].setText(field instanceof Date ? DateFormat.getDateTimeInstance().format((Date) field)
					: field != null ? field.toString() : null);
		}
	}
}
