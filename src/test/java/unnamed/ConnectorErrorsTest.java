/*
 * Checks the messages that the local and TCP socket connectors give when a launch or a connection
 * cannot succeed. Each case fills the connector's argument map, expects the call to throw, and
 * compares the message or the cause. Any system property a case changes is put back in a finally
 * block. Preferences go to a temporary folder that holds only a default licence.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.beltavan.mirror.connect.ConnectionException;

import de.ralrotra.utils.Utils;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The errors that the connectors report to the user.
 */
public class ConnectorErrorsTest {

    @BeforeClass
    public static void freeLicense() throws Exception {
        // The preferences folder is replaced before the default licence is made, so the licence is
        // stored there and not in the user's own preferences.
        System.setProperty("java.util.prefs.userRoot", Files.createTempDirectory("prefs").toString());
        Utils.createDefaultLicense();
    }

    /**
     * Fills the main and suspend entries of the map from getArguments and returns that same map
     * for launch.
     */
    private static Map launchArguments(LocalSocketConnector connector, String main, String suspend) {
        Map arguments = connector.getArguments();
        ((StringArgument) arguments.get("main")).setValue(main);
        ((StringArgument) arguments.get("suspend")).setValue(suspend);
        return arguments;
    }

    @Test
    public void noMainClass() throws Exception {
        LocalSocketConnector connector = new LocalSocketConnector();
        try {
            connector.launch(launchArguments(connector, "", "y"));
            fail("launched");
        } catch (IllegalArgumentException e) {
            // An empty main class is refused with an IllegalArgumentException rather than a
            // ConnectionException.
            assertEquals("connector argument <main> must be specified", e.getMessage());
        }
    }

    @Test
    public void debuggeeExitsAtOnce() throws Exception {
        LocalSocketConnector connector = new LocalSocketConnector();
        try {
            // the virtual machine refuses the option before it starts the program
            connector.launch(launchArguments(connector, "-XX:+NoSuchOption", "n"));
            fail("launched");
        } catch (ConnectionException e) {
            // Only the start of the message is fixed, up to exit code 1; the rest of it is not
            // checked.
            assertTrue(e.getMessage(), e.getMessage().startsWith("the debuggee exited at once (exit code 1): "));
        }
    }

    @Test
    public void launchedProgramEndsWhenTheDebuggerCannotConnect() throws Exception {
        // a Java command that runs but never lets the debugger connect
        File home = Files.createTempDirectory("home").toFile();
        File pid = new File(home, "pid");
        File java = new File(home, "bin/java");
        java.getParentFile().mkdirs();
        Files.write(java.toPath(), ("#!/bin/sh\necho $$ > " + pid + "\nexec sleep 60\n").getBytes());
        java.setExecutable(true);
        String javaHome = System.getProperty("java.home");
        // Swapping java.home makes the connector start the script. The finally block restores the
        // real value even when the test fails.
        System.setProperty("java.home", home.getPath());
        LocalSocketConnector connector = new LocalSocketConnector();
        try {
            connector.launch(launchArguments(connector, "Main", "y"));
            fail("launched");
        } catch (ConnectionException e) {
            // orElse(null) covers a process that has already ended, which then counts as not
            // alive.
            ProcessHandle process = ProcessHandle.of(Long.parseLong(new String(Files.readAllBytes(pid.toPath())).trim())).orElse(null);
            // Gives the connector up to 50 × 100 ms = 5 seconds to end the program.
            for (int i = 0; i < 50 && process != null && process.isAlive(); i++) {
                Thread.sleep(100);
            }
            boolean alive = process != null && process.isAlive();
            // The program is ended here so that a failing run leaves no sleeping process behind.
            // The assertion uses the state seen before destroy.
            if (alive) {
                process.destroy();
            }
            assertFalse("the launched program still runs", alive);
        } finally {
            System.setProperty("java.home", javaHome);
        }
    }

    @Test
    public void localSocketLibraryNotOnPath() throws Exception {
        String path = System.getProperty("java.library.path");
        // An empty temporary folder as the only library path makes the constructor fail.
        System.setProperty("java.library.path", Files.createTempDirectory("lib").toString());
        try {
            new LocalSocketConnector();
            fail("made");
        } catch (ConnectionException e) {
            assertEquals("local socket library not available", e.getMessage());
        } finally {
            System.setProperty("java.library.path", path);
        }
    }

    @Test
    public void portOutOfRangeAndNothingListening() throws Exception {
        SocketConnector connector = new SocketConnector();
        Map arguments = connector.getArguments();
        ((StringArgument) arguments.get("host")).setValue("");
        ((IntegerArgument) arguments.get("port")).setValue(80);
        try {
            connector.connect(arguments);
            fail("connected");
        } catch (IllegalArgumentException e) {
            assertEquals("invalid value for <port>: 80", e.getMessage());
        }
        ((IntegerArgument) arguments.get("port")).setValue(ConnectorSupport.allocatePort());
        try {
            connector.connect(arguments);
            fail("connected");
        } catch (ConnectionException e) {
            assertTrue(e.getCause() instanceof com.beltavan.protocol.DebugProtocolException);
        }
    }
}
