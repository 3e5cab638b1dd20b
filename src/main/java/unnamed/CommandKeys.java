package unnamed;

import java.util.Comparator;

/**
 * Combines two command numbers into one ordered long key.
 */
public final class CommandKeys implements Comparator {
  CommandKeys() {
  }

  public final int compare(Object l, Object r) {
    return ((Long) l).compareTo((Long) r);
  }

  public static Long makeKey(int begin, int end) {
    // High word is begin, low word is end masked unsigned, so (64, 1) gives 0x4000000001.
    return new Long((((long) begin) << Integer.SIZE) + (end & 0xFFFFFFFFL));
  }
}
