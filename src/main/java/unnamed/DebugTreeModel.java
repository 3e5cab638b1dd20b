package unnamed;

import javax.swing.tree.TreeModel;

/**
 * The tree model of the debugger.
 */
public interface DebugTreeModel extends TreeModel
{
}
