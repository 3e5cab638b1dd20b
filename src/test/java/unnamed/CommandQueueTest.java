/*
 * Checks that stopping a command queue ends a send that is still waiting for its reply. The stub
 * transport answers only a command whose bytes 9 and 10 are both 1, so the test's command gets no
 * answer and its sender blocks. The test waits until that thread is WAITING, then calls stop. It
 * expects the send to end in a DebugProtocolException within the join time.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beltavan.protocol.DebugProtocolException;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The command queue against an agent that answers the version command and no other.
 */
public class CommandQueueTest {

    /**
     * Points the java.util.prefs user root at a fresh temporary folder, so nothing reads or writes
     * the preferences of the machine that runs the test.
     */
    @BeforeClass
    public static void preferences() throws Exception {
        System.setProperty("java.util.prefs.userRoot", Files.createTempDirectory("prefs").toString());
    }

    /** Answers (1,1) with version 2 and 8-byte words; closing ends what it sends. */
    private static final class SilentAgent implements Transport {
        /**
         * Replies queued by send and taken by receive. An empty array is the end marker that close
         * adds.
         */
        private final BlockingQueue<byte[]> packets = new LinkedBlockingQueue<byte[]>();
        /**
         * Starting with an empty packet and position 0 makes the first receive take a packet from
         * the queue.
         */
        private byte[] packet = new byte[0];
        private int position;

        public void flush() {
        }

        public void open() {
        }

        /**
         * Adding the empty marker wakes a receive that is blocked in take and makes it throw,
         * which is how closing ends the reader.
         */
        public void close() {
            packets.add(new byte[0]);
        }

        /**
         * Fills the buffer byte by byte across packet boundaries, taking the next packet whenever
         * the current one is used up. It blocks while no reply is queued.
         */
        public void receive(byte[] buffer) throws IOException, InterruptedException {
            for (int i = 0; i < buffer.length; i++) {
                if (position == packet.length) {
                    packet = packets.take();
                    position = 0;
                    if (packet.length == 0) {
                        throw new IOException("closed");
                    }
                }
                buffer[i] = packet[position++];
            }
        }

        public boolean send(byte[] command) {
            // Any other command is accepted with true but never answered.
            if (command[9] == 1 && command[10] == 1) {
                // 19 bytes: the length (4), the command's bytes 4 to 7 copied (4), the flag byte
                // 0x80 (1), a zero short (2), then the ints 2 and 8 (4 + 4).
                packets.add(ByteBuffer.allocate(19).putInt(19).put(command, 4, 4).put((byte) 0x80)
                        .putShort((short) 0).putInt(2).putInt(8).array());
            }
            return true;
        }
    }

    @Test(timeout = 20000)
    public void stopFailsAThreadThatWaitsForAReply() throws Exception {
        final CommandQueue queue = new CommandQueue(new SilentAgent(), new jx());
        queue.start();
        final boolean[] failed = new boolean[1];
        Thread waiting = new Thread() {
            public void run() {
                try {
                    queue.send(new jx().newCommand(1, 8));
                } catch (DebugProtocolException e) {
                    failed[0] = true;
                }
            }
        };
        waiting.setDaemon(true);
        waiting.start();
        // Polls until the sender is parked, so stop comes only after the send has begun waiting.
        while (waiting.getState() != Thread.State.WAITING) {
            Thread.sleep(10);
        }
        queue.stop();
        // Waits at most five seconds; isAlive then separates a thread that is still blocked from
        // one that returned.
        waiting.join(5000);
        assertFalse("still waiting", waiting.isAlive());
        assertTrue(failed[0]);
    }
}
