/*
 * Drives the local socket connector two ways: launching a test program through it, resuming it and
 * reading its output from the console, and attaching by key to a separately started process that
 * has the agent, then terminating it. Both tests expect the debuggee to be resumable right after
 * connecting, and both wait for its end through awaitDeath, which other test classes also call.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.ralrotra.utils.Utils;

import java.nio.file.Files;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Launches and attaches through the local socket connector, against the agent.
 */
public class LocalSocketConnectorTest {

    @BeforeClass
    public static void freeLicense() throws Exception {
        // Points file-based Java preferences at a new temporary directory, so preferences written
        // during these tests stay out of the user's own.
        System.setProperty("java.util.prefs.userRoot", Files.createTempDirectory("prefs").toString());
        Utils.createDefaultLicense();
    }

    /** Waits until the debuggee is dead: its run state is not alive. */
    static void awaitDeath(Debuggee debuggee) throws InterruptedException {
        // Polls at most 100 times with 100 ms sleeps, so it gives up after about ten seconds and
        // lets the assertion fail.
        for (int i = 0; i < 100 && debuggee.getExecutionControl().isAlive(); i++) {
            Thread.sleep(100);
        }
        assertFalse("still alive", debuggee.getExecutionControl().isAlive());
    }

    @Test
    public void launchedProgramPrintsAndRunsToItsEnd() throws Exception {
        LocalSocketConnector connector = new LocalSocketConnector();
        Map arguments = connector.getArguments();
        ((StringArgument) arguments.get("main")).setValue(DebuggeeProgram.class.getName());
        ((StringArgument) arguments.get("classpath")).setValue(System.getProperty("java.class.path"));
        Debuggee debuggee = connector.launch(arguments);
        assertEquals(ResumeState.RESUMABLE, debuggee.getExecutionControl().getResumeState());

        debuggee.getExecutionControl().resume();
        awaitDeath(debuggee);
        ConsoleDocument console = debuggee.getConsole();
        String text = "";
        // Retries up to 50 times at 100 ms, stopping as soon as the last line has shown up in the
        // console.
        for (int i = 0; i < 50 && !text.contains("last line"); i++) {
            Thread.sleep(100);
            // An empty task run with invokeAndWait returns only after the tasks queued on the
            // event dispatch thread before it, so updates queued there are applied before the text
            // is read.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                }
            });
            text = console.getText(0, console.getLength());
        }
        assertTrue(text, text.contains("first line\n") && text.contains("an error line\n") && text.contains("last line\n"));
    }

    @Test
    public void attachesByKeyAndFinishes() throws Exception {
        int key = ConnectorSupport.allocatePort();
        Process process = DebuggeeProgram.startWithAgent("lsock", key);
        LocalSocketConnector connector = new LocalSocketConnector();
        Map arguments = connector.getArguments();
        ((IntegerArgument) arguments.get("key")).setValue(key);
        Debuggee debuggee = connector.connect(arguments);
        assertEquals(ResumeState.RESUMABLE, debuggee.getExecutionControl().getResumeState());

        debuggee.getExecutionControl().resume();
        debuggee.terminate();
        awaitDeath(debuggee);
        // True only if the started process exits within ten seconds of terminate.
        assertTrue(process.waitFor(10, java.util.concurrent.TimeUnit.SECONDS));
    }
}
