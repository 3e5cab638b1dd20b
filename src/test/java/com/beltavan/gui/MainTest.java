/*
 * Tests the program's entry point in two ways. commandLineOptions starts Main in a separate
 * virtual machine through run, then checks the exit codes and printed messages for help, an
 * unknown option, a missing parameter and a licence file that is refused.
 * firstStartShowsMainWindowAndAgreement clears the stored licence, calls Main.main in this virtual
 * machine and polls for the windows it opens. The helpers find and waitForWindow reach Swing
 * widgets without references from the code under test. Widget state is checked on the event
 * thread.
 */
package com.beltavan.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.ralrotra.utils.Utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTabbedPane;

import org.junit.Test;

import unnamed.AboutDialog;
import unnamed.MainFrame;

public class MainTest {

    /** Runs the program in a new virtual machine; returns its exit code and then its output. */
    private static String[] run(String... args) throws Exception {
        // Each child gets a fresh temporary preferences root, so licence state stored by one run
        // cannot leak into the next run or into the test's own virtual machine. The child reuses
        // this virtual machine's java binary and class path.
        List<String> command = new ArrayList<>(Arrays.asList(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-Djava.util.prefs.userRoot=" + Files.createTempDirectory("prefs"),
            "-cp", System.getProperty("java.class.path"), Main.class.getName()));
        command.addAll(Arrays.asList(args));
        // Merging the error stream into standard output lets the assertions search one string,
        // whichever stream printed the message. Reading all output before waitFor keeps the child
        // from blocking on a full pipe.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        // Slot 0 holds the exit code as a string and slot 1 holds the output. For example, a -help
        // run that exits normally gives {"0", usage text}.
        return new String[] { String.valueOf(process.waitFor()), output };
    }

    @Test
    public void commandLineOptions() throws Exception {
        String[] help = run("-help");
        assertEquals("0", help[0]);
        assertTrue(help[1].contains("Usage: java -jar beltavan.jar [ -license <license file> ] [ -help ]"));
        // Each call to run starts its own virtual machine, so -verbose is run twice here.
        assertEquals("1", run("-verbose")[0]);
        assertTrue(run("-verbose")[1].contains("Unknown option: -verbose"));
        assertTrue(run("-license")[1].contains("parameter missing for -license"));
        // The file holds text that is not a valid key, so installing it must fail with exit code 1
        // and name the file in the message.
        File key = File.createTempFile("made-up", ".lic");
        Files.write(key.toPath(), "not a licence key".getBytes());
        String[] refused = run("-license", key.getPath());
        assertEquals("1", refused[0]);
        assertTrue(refused[1].contains("Error during license (" + key + ") install"));
    }

    /**
     * Searches depth-first. It returns the root itself if it matches, otherwise the first match
     * among the children in component order, or null if there is none.
     */
    private static <T extends Component> T find(Component root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends Window> T waitForWindow(Class<T> type) throws Exception {
        // Polls up to 100 times with 100 ms pauses, about ten seconds in all, before failing. Only
        // windows that are showing count.
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isShowing()) {
                    return type.cast(window);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    @Test
    public void firstStartShowsMainWindowAndAgreement() throws Exception {
        // Clearing the licence makes main take the first-start path, after which a licence of
        // consumer type Free must exist.
        Utils.resetLicense();
        Main.main(new String[0]);
        MainFrame frame = waitForWindow(MainFrame.class);
        AboutDialog agreement = waitForWindow(AboutDialog.class);
        assertTrue(Utils.isLicensePresent());
        assertEquals("Free", Utils.getInstance().getLicense().getConsumerType());
        // Widgets are read and changed on the event dispatch thread. An assertion failure inside
        // reaches the test wrapped in an InvocationTargetException, so the test still fails.
        EventQueue.invokeAndWait(() -> {
            assertEquals(5, frame.getJMenuBar().getMenuCount());
            // The agreement opens on its second tab, index 1, with the accept box unchecked but
            // enabled.
            assertEquals(1, find(agreement, JTabbedPane.class).getSelectedIndex());
            JCheckBox accept = find(agreement, JCheckBox.class);
            assertFalse(accept.isSelected());
            assertTrue(accept.isEnabled());
            accept.setSelected(true);
            agreement.dispose();
        });
        // Waits after the agreement is accepted and closed, then checks that the main frame is
        // still showing.
        Thread.sleep(500);
        assertTrue(frame.isShowing());
        EventQueue.invokeAndWait(frame::dispose);
    }
}
