/*
 * Buffers incoming packets for the one thread that created the queue. enqueue may be called from
 * any thread: it always keeps an ErrorReply, keeps any other packet only if its (set, number) key
 * was subscribed, and then wakes waiting threads. awaitPacket lets the owner take the next packet,
 * blocking if none is buffered, while fail records an error that the next wait throws once.
 * subscribe, unsubscribe and awaitPacket all reject any thread other than the creator, and only
 * keys listed in the static table can be subscribed.
 */
package unnamed;

import com.beltavan.protocol.CommandSubscriptionException;
import com.beltavan.protocol.DebugProtocolException;
import com.beltavan.protocol.PacketBoxAccessException;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Queue of received packets that only the creating thread may read or subscribe to.
 */
public final class DebugPacketQueue {
  /**
   * Supported subscriptions.
   */
  private static final Map s_subscriptions;
  
  static {
    s_subscriptions = new TreeMap();

    // This is the only pair that keyOf accepts, so subscribing to any other set/number pair throws
    // CommandSubscriptionException.
    s_subscriptions.put(CommandKeys.makeKey(64, 1), null);
  }

  private PacketBuffer packetBuffer = new PacketBuffer();
  private DebugProtocolException pendingError = null;
  /**
   * Stays null until the first subscribe, and enqueue treats null as nothing subscribed.
   */
  private Map subscribedKeys;
  /**
   * Captured in the constructor; checkOwner compares the calling thread against it.
   */
  private Thread owner;

  public DebugPacketQueue() {
    owner = Thread.currentThread();
    subscribedKeys = null;
  }

  public final synchronized void enqueue(Packet reply) {
    if (! (reply instanceof ErrorReply)) {
      // The set goes in the high 32 bits and the number in the low 32 bits, so (64, 1) gives 64 *
      // 2^32 + 1.
      Long key = CommandKeys.makeKey(reply.getSet(), reply.getNumber());
      if (subscribedKeys == null || ! subscribedKeys.containsKey(key))
        return;
    }
    
    packetBuffer.add(reply);
    // Wakes threads blocked in awaitPacket's wait.
    notifyAll();
  }

  public final synchronized void fail() {
    // A later call replaces an earlier pending error that was never thrown.
    pendingError = new DebugProtocolException("no more packets can be received");
    notifyAll();
  }

  public final synchronized Packet awaitPacket(long timeout) throws DebugProtocolException, PacketBoxAccessException,
      InterruptedException {
    checkOwner();
    // A pending error wins over packets that are already buffered.
    throwPendingError();

    Packet frame;
    
    if ((frame = packetBuffer.poll()) == null) {
      boolean waiting = true;
      
      while (waiting) {
        // With timeout 0 this waits until notified and the loop repeats until a packet arrives;
        // with any other timeout there is one wait, after which null is returned if the buffer is
        // still empty.
        wait(timeout);
        throwPendingError();
        
        frame = packetBuffer.poll();
        waiting = frame == null && timeout == 0;
      }
    }
    
    return frame;
  }

  public final synchronized void subscribe(int first, int second) throws PacketBoxAccessException, CommandSubscriptionException {
    checkOwner();
    // keyOf validates the pair first, so an unsupported pair throws before the map is created.
    Long key = keyOf(first, second);
    
    if (subscribedKeys == null)
      subscribedKeys = Collections.synchronizedMap(new TreeMap(new CommandKeys()));
    
    subscribedKeys.put(key, null);
  }
  
  /**
   * Not synchronized on the queue itself; the removal goes through the synchronized map wrapper,
   * and removing an absent key changes nothing.
   */
  public final void unsubscribe(int first, int second) throws PacketBoxAccessException, CommandSubscriptionException {
    checkOwner();
    Long key = keyOf(first, second);
    
    if (subscribedKeys != null)
      subscribedKeys.remove(key);
  }

  private synchronized void throwPendingError() throws DebugProtocolException {
    if (pendingError != null) {
      DebugProtocolException error = pendingError;
      // Cleared before the throw, so each recorded failure surfaces only once.
      pendingError = null;
      throw error;
    }
  }

  private void checkOwner()
      throws PacketBoxAccessException {
    if (! owner.equals(Thread.currentThread()))
      throw new PacketBoxAccessException("not the packet box owner");
  }

  private static Long keyOf(int first, int second) throws CommandSubscriptionException {
    Long key = CommandKeys.makeKey(first, second);
    
    if (! s_subscriptions.containsKey(key))
      throw new CommandSubscriptionException("command cannot be subscribed");
    
    return key;
  }
}
