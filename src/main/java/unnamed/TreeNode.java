/*
 * Syntax tree node with a kind, first and last tokens, and children stored by index.
 */
package unnamed;

public final class TreeNode {

  public TreeNode[] children;
  public int kind;
  public Token first;
  public Token source;

  public TreeNode(int k) {
    kind = k;
  }

  public final void setChild(TreeNode child, int index) {
    if (children == null) {
      // The array grows only to index + 1, so setChild(c, 3) on an empty node leaves slots 0 to 2
      // null, and getChildCount reports 4.
      children = new TreeNode[index + 1];
    } else if (index >= children.length) {
      TreeNode[] grown = new TreeNode[index + 1];
      System.arraycopy(this.children, 0, grown, 0, children.length);
      children = grown;
    }
    children[index] = child;
  }

  public final TreeNode getChild(int index) {
    return children[index];
  }

  public final int getChildCount() {
    return children == null ? 0 : children.length;
  }

	public final String toString() {
		// Requires both tokens to be set.
		return new StringBuffer().append(NodeKinds.names[kind]).append(" @ ")
			.append(first.start).append(" - ").append(source.end).toString();
	}

}
