/*
 * Drives the licence wizard through a failed key install, then on to the licence page. Components
 * are found by walking the container tree, the wizard is worked on the event dispatch thread, and
 * the error box is found by polling the open windows. A key file with made-up text must bring up
 * the failure box and leave Next disabled. Going back and taking the second welcome choice must
 * then show the default licence as Free.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import de.ralrotra.utils.Utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class InstallerPanelsTest {

    @BeforeClass
    public static void emptyPreferences() throws Exception {
        // The preferences start empty in a temporary folder, so the default licence made later is
        // the only one the wizard sees.
        System.setProperty("java.util.prefs.userRoot", Files.createTempDirectory("prefs").toString());
    }

    @Test
    public void madeUpKeyIsRefusedAndLicensePageShowsFreeLicense() throws Exception {
        Utils.createDefaultLicense();
        // A file whose text is no licence key, for the install page to refuse.
        final File key = File.createTempFile("made-up", ".lic");
        Files.write(key.toPath(), "not a licence key".getBytes());
        final InstallerPanels[] wizard = new InstallerPanels[1];
        final InstallButton[] install = new InstallButton[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                wizard[0] = new InstallerPanels(Utils.getLicenseModel(), null);
                wizard[0].nextButton.doClick(); // "install a key" is chosen
                InstallPanel page = find(wizard[0], InstallPanel.class).get(0);
                find(page, JTextField.class).get(0).setText(key.getPath());
                install[0] = find(page, InstallButton.class).get(0);
            }
        });
        // The click is only queued, so the test thread stays free to find the message box it
        // brings up and close it.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                install[0].doClick();
            }
        });
        // The failure title identifies the box; only the presence of a message is checked, not its
        // text.
        final JDialog box = waitForMessageBox();
        assertEquals(Messages2.getString("InstallPanel.failure.title"), box.getTitle());
        final JOptionPane pane = find(box, JOptionPane.class).get(0);
        assertNotNull(pane.getMessage());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION)); // closes the box
            }
        });
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // A refused key leaves Next disabled.
                assertFalse(wizard[0].nextButton.isEnabled());
                wizard[0].backButton.doClick();
                Enumeration<AbstractButton> choices = WelcomeContent.getGroup(find(wizard[0], WelcomeContent.class).get(0)).getElements();
                // The first choice is skipped; the second is the one that shows the licence.
                choices.nextElement();
                choices.nextElement().doClick(); // show the licence
                wizard[0].nextButton.doClick();
                List<String> texts = new ArrayList<String>();
                for (JLabel label : find(find(wizard[0], LicenseContent.class).get(0), JLabel.class)) {
                    texts.add(label.getText());
                }
                // The value sits in the label right after the consumer-type caption, in tree
                // order.
                assertEquals("Free", texts.get(texts.indexOf(Messages2.getString("LicenseContent.consumerType.text")) + 1));
                wizard[0].dispose();
            }
        });
    }

    private static JDialog waitForMessageBox() throws InterruptedException {
        // Polls up to 100 × 100 ms = 10 seconds for a showing JDialog that holds a JOptionPane,
        // and returns the first one found.
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing() && !find(window, JOptionPane.class).isEmpty()) {
                    return (JDialog) window;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no message box");
    }

    /**
     * A depth-first search in component order. A matching component that is also a container is
     * searched as well, so its matches follow it in the list.
     */
    private static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(find((Container) child, type));
            }
        }
        return found;
    }
}
