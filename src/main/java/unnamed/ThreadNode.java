package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The node of a thread in the threads view's tree.
 */
public final class ThreadNode extends DefaultMutableTreeNode {

    public final ThreadRef thread;
    public String name;
    public Thread.State state;
    public boolean suspended;

    public ThreadNode(ThreadRef thread) {
        super(null, false);
        this.thread = thread;
    }

    /**
     * Returns the state as it is shown: "suspended" for a suspended thread,
     * else the state, e.g. "timed waiting".
     */
    public final String getStateLabel() {
        if (suspended) {
            return "suspended";
        }
        return state.name().toLowerCase().replace('_', ' ');
    }
}
