package unnamed;

/**
 * 
 * 
 * <p> Target scopes when suspending.
 */
public enum SuspendScope {

    /**
     * Constant order fixes ordinal() and compareTo; reordering changes both.
     */
    NONE, THREAD, DEBUGGEE;
}
