package unnamed;

import java.util.Stack;

/**
 * Utility class that represents a stack, which supports
 * temporary scoped access.
 * 
 *
 */
public final class ScopeStack {

	/**
	 * count equals the number of nodes. base is the count at the last pushScope, and savedBases
	 * holds the bases of the outer scopes.
	 */
	private Stack nodes = new Stack();
	private Stack savedBases = new Stack();
	private int count = 0;
	private int base = 0;

	public TreeNode first() {
		// The bottom node; throws when the stack is empty.
		return (TreeNode) nodes.elementAt(0);
	}

	/**
	 * Pushes a new topmost node onto the stack.
	 * 
	 * @param node
	 *            the node to be pushed
	 */
	private void push(TreeNode node) {
		nodes.push(node);
		count++;
	}

	/**
	 * Removes the topmost node from the stack and returns it.
	 * 
	 * @return the removed node
	 */
	public TreeNode pop() {
		// Popping below the current base leaves that scope, so the enclosing base is restored.
		if (--count < base) {
			base = (Integer) savedBases.pop();
		}
		return (TreeNode) nodes.pop();
	}

	/**
	 * Returns the number of nodes that are on top of the last saved stack.
	 * 
	 * @return the number of nodes
	 */
	private int depth() {
		return count - base;
	}

	/**
	 * Removes all nodes that have been added since the last call of
	 * {@link #pushScope(TreeNode)} and restores the previous scope.
	 */
	public void popScope() {
		while (count > base) {
			pop();
		}
		// Needs a base saved by a matching pushScope; otherwise savedBases throws
		// EmptyStackException.
		base = (Integer) savedBases.pop();
	}

	/**
	 * Saves the current scope and starts a new one at the top of the stack.
	 * 
	 * @param attribute
	 *            not used
	 */
	public void pushScope(TreeNode attribute) {
		savedBases.push(new Integer(base));
		base = count;
	}

	/**
	 * Releases the last marked stack scope.
	 * 
	 * @param node
	 *            the node that receives the nodes added since that scope as
	 *            children
	 * @param createNode
	 *            indicates whether to move these nodes into the given node
	 *            and push that node onto the stack
	 */
	public void releaseScope(TreeNode node, boolean createNode) {
		if (createNode) {
			int depth = depth();
			// The base is restored before popping, so these pops never cross it.
			base = (Integer) savedBases.pop();
			// Children are assigned from the highest index down. Nodes pushed A, B, C become
			// children 0, 1, 2.
			while (depth-- > 0) {
				node.setChild(pop(), depth);
			}
			this.push(node);
		} else {
			base = (Integer) savedBases.pop();
		}
	}
}
