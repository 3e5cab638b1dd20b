package unnamed;

import bsh.SimpleNode;

import java.util.Stack;

/**
 * A stack of nodes which keeps track of the number of nodes added on
 * the current scope, for {@link #popNode()}ing that many nodes when a larger
 * node is {@link #closeNode(SimpleNode, int) closed}.
 * 
 * @see #pushNode(SimpleNode)
 */
public final class NodeStack
{
    /**
     * nodes holds every open node; marks holds the saved marks of the enclosing scopes. mark is
     * where the current scope begins, and mark <= size holds.
     */
    private Stack nodes;
    private Stack marks;
    private int size;
    private int mark;

    public NodeStack()
    {
        super();
        this.nodes = new Stack();
        this.marks = new Stack();
        size = 0;
        mark = 0;
    }

    public final void clear()
    {
        this.nodes.removeAllElements();
        this.marks.removeAllElements();
        size = 0;
        mark = 0;
    }

    /** @return The first node on the stack. */
    public final SimpleNode root()
    {
        // The bottom element is the root; this throws on an empty stack.
        return (SimpleNode) nodes.elementAt(0);
    }

    /** Pushes a node onto the stack, increasing the size of the current scope */
    private void pushNode(SimpleNode n)
    {
        nodes.push(n);
        ++size;
    }

    /** Pops a node from the current scopes of the stack */
    public final SimpleNode popNode()
    {
        // Popping below mark leaves the current scope, so the enclosing mark is restored. E.g.
        // with mark 3 and size 3, a pop gives size 2 < 3 and a mark is popped.
        if (--size < mark)
        {
            mark = ((Integer) marks.pop()).intValue();
        }
        return (SimpleNode) nodes.pop();
    }

    /**
     * @return The number of nodes on the current scope of the stack; = size -
     *         mark
     */
    public final int nodeCount()
    {
        return size - mark;
    }

    /**
     * Closes the current scope, removing all nodes of the current scope from
     * the stack, and closing the scope
     */
    public final void closeScope()
    {
        // The loop stops at size == mark, so popNode never restores a mark here; the single
        // restore follows.
        while (size > mark)
        {
            popNode();
        }

        mark = ((Integer) marks.pop()).intValue();
    }

    /** Opens a new scope */
    public final void openNode(SimpleNode n)
    {
        // The new scope starts at the current size; n itself is not pushed until it is closed.
        marks.push(new Integer(mark));
        mark = size;
        n.jjtOpen();
    }

    /**
     * Closes the current scope, pops <tt>count</tt> nodes from the stack,
     * appends them to <tt>n</tt> as children (in order of insertion) and
     * pushes <tt>n</tt>
     */
    public final void closeNode(SimpleNode n, int count)
    {
        // The enclosing mark is restored first, so popping the scope's nodes does not pop marks a
        // second time.
        mark = ((Integer) marks.pop()).intValue();
        while (count-- > 0)
        {
            SimpleNode c;
            (c = popNode()).jjtSetParent(n);
            // count has already been decremented, so the last-pushed node gets the highest index.
            // E.g. with a, b, c pushed and count 3: c goes to 2, b to 1, a to 0, which is push
            // order.
            n.jjtAddChild(c, count);
        }
        n.jjtClose();
        // n becomes a node of the enclosing scope.
        pushNode(n);
    }

    /**
     * Closes a node scope only of the contained nodes if <tt>close</tt> is
     * true, else it just closes the scope.
     */
    public final void closeNodeIf(SimpleNode n, boolean close)
    {
        if (close)
        {
            // nodeCount is read before closeNode restores the mark, so it counts exactly the
            // current scope's nodes.
            closeNode(n, nodeCount());
        }
        else
        {
            // The scope is dropped but its nodes stay, now part of the enclosing scope.
            mark = ((Integer) marks.pop()).intValue();
        }
    }
}
