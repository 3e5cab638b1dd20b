package unnamed;

/**
 * The node of a thread group in the threads view's tree; its children are
 * the group's threads, then its groups.
 */
public final class ThreadGroupNode extends ThreadGroupData {

    public final ThreadGroupRef group;

    public ThreadGroupNode(ThreadGroupRef group) {
        this.group = group;
    }
}
