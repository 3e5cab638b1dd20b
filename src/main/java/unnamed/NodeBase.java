/*
 * Base for reference values backed by a ValueTree.TypeEntry. Type, debuggee, equality and hash all
 * come from that entry, so two nodes with equal entries are equal even when they are of different
 * subclasses.
 */
package unnamed;

public abstract class NodeBase
    implements ReferenceValue
{

    public NodeBase(ValueTree.TypeEntry entry)
    {
        assert entry != null;
        target = entry;
    }

    public final NamedType getType()
    {
        return target;
    }

    public final Debuggee getDebuggee()
    {
        return target.debuggee;
    }

    @Override
    public boolean equals(Object obj)
    {
        if(obj instanceof NodeBase)
            return target.equals(((NodeBase)obj).target);
        else
            return false;
    }

    @Override
    public int hashCode()
    {
        return target.hashCode();
    }

    public ValueTree.TypeEntry target;


}
