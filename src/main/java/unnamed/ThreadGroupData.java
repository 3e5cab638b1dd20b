package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A thread group as the threads view shows it.
 */
public class ThreadGroupData extends DefaultMutableTreeNode {

    /**
     * The name of the group.
     */
    public String name;
}
