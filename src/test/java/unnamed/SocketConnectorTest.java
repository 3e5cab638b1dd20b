/*
 * Starts a separate process with the agent listening on a free port, attaches to it by host and
 * port, checks two system properties read from the debuggee, then terminates it and waits for the
 * process to exit.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.ralrotra.utils.Utils;

import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Attaches by host and port to a program started by hand with the exported agent.
 */
public class SocketConnectorTest {

    @BeforeClass
    public static void freeLicense() throws Exception {
        System.setProperty("java.util.prefs.userRoot", Files.createTempDirectory("prefs").toString());
        Utils.createDefaultLicense();
    }

    @Test
    public void attachesShowsPropertiesAndFinishes() throws Exception {
        int port = ConnectorSupport.allocatePort();
        Process process = DebuggeeProgram.startWithAgent("socket", port);
        SocketConnector connector = new SocketConnector();
        Map arguments = connector.getArguments();
        ((StringArgument) arguments.get("host")).setValue("");
        ((IntegerArgument) arguments.get("port")).setValue(port);
        Debuggee debuggee = connector.connect(arguments);

        Properties properties = debuggee.getSystemProperties();
        // The process runs on the same Java as the test, so its java.version must match.
        assertEquals(System.getProperty("java.version"), properties.getProperty("java.version"));
        // The expected value is a Linux one, chosen by whether the test's own architecture is
        // 64-bit.
        assertEquals(Architecture.current().is64Bit() ? "linux-x86_64" : "linux-x86", properties.getProperty("beltavan.agent.arch"));

        debuggee.terminate();
        LocalSocketConnectorTest.awaitDeath(debuggee);
        // True only if the process ends within ten seconds.
        assertTrue(process.waitFor(10, TimeUnit.SECONDS));
    }
}
