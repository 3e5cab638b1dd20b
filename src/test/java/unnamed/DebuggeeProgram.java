package unnamed;

import com.beltavan.mirror.impl.DebuggeeNatives;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The program that the debugger tests start: it prints lines, then waits the
 * milliseconds given as its argument, if any.
 */
public final class DebuggeeProgram {

    /**
     * Exports the agent library and starts this program with it, waiting a minute,
     * as a user starts a program by hand for attaching.
     */
    static Process startWithAgent(String transport, int address) throws IOException {
        // A fresh temporary folder for each call, so every started program gets its own copy of
        // the agent library.
        File folder = Files.createTempDirectory("agent").toFile();
        DebuggeeNatives.extractAgentLibrary(Architecture.current(), OperatingSystem.current(), folder);
        // The agent's options follow "=" as comma-separated pairs. Output is discarded so the
        // child cannot block on a full pipe, and "60000" keeps it alive for a minute to be
        // attached.
        return new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-agentpath:" + new File(folder, DebuggeeNatives.currentLibraryFileName("bvagent")) + "=transport=" + transport + ",address=" + address,
                "-cp", System.getProperty("java.class.path"), DebuggeeProgram.class.getName(), "60000")
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.DISCARD).start();
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println("first line");
        System.err.println("an error line");
        System.out.println("last line");
        if (args.length > 0) {
            // With no argument the program ends right after printing. The argument must be a whole
            // number of milliseconds, or parsing throws.
            Thread.sleep(Long.parseLong(args[0]));
        }
    }
}
