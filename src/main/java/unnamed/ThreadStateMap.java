/*
 * Maps each Thread.State ordinal to a fixed code from 1 to 6, with 0 meaning no code; for example
 * the slot at BLOCKED's ordinal holds 1. Each assignment has its own NoSuchFieldError guard, so a
 * constant missing at run time leaves only its own slot at 0.
 */
package unnamed;

public final class ThreadStateMap {

    public static final int[] STATE_INDEX = new int[Thread.State.values().length];

    static {
        try {
            STATE_INDEX[Thread.State.BLOCKED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            STATE_INDEX[Thread.State.WAITING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            STATE_INDEX[Thread.State.TIMED_WAITING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            STATE_INDEX[Thread.State.RUNNABLE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            STATE_INDEX[Thread.State.NEW.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            STATE_INDEX[Thread.State.TERMINATED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
    }
}
