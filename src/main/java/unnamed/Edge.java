/*
 * Joins two Anchor objects and registers itself with both, so each anchor holds its edges.
 * otherAnchor returns the opposite end and throws for an anchor this edge isn't attached to.
 * attachVia uses it to hand an event with a Context to the far anchor. detach unregisters from
 * both ends and clears them, after which otherAnchor throws for any non-null anchor.
 */
package unnamed;

public final class Edge
{
    private Anchor startAnchor;
    public Anchor endAnchor;
    public Object userData;

    public Edge(Anchor start, Anchor end)
    {
        this(start, end, null);
    }

    public Edge(Anchor start, Anchor end, Object userData)
    {
        attachStart(start);
        attachEnd(end);
        this.userData = userData;
    }

    /**
     * Unregisters from any previous start anchor before registering with the new one; a null
     * anchor throws NullPointerException on add.
     */
    private void attachStart(Anchor anchor)
    {
        if(startAnchor != null)
            startAnchor.remove(this);

        startAnchor = anchor;
        startAnchor.add(this);
    }

    /**
     * Anchors are compared by identity, not by equals.
     */
    private boolean isStartAnchor(Anchor anchor)
    {
        if(startAnchor == anchor)
            return true;
        else
            return false;
    }

    private void attachEnd(Anchor anchor)
    {
        if(endAnchor != null)
            endAnchor.remove(this);

        endAnchor = anchor;
        endAnchor.add(this);
    }

    private boolean isEndAnchor(Anchor anchor)
    {
        if(endAnchor == anchor)
            return true;
        else
            return false;
    }

    public final Anchor otherAnchor(Anchor anchor)
    {
        if(isStartAnchor(anchor))
            return endAnchor;

        if(isEndAnchor(anchor))
            return startAnchor;
        else
            throw new IllegalArgumentException((new StringBuffer()).append("this edge is not connected with the anchor [").append(anchor).append("]").toString());
    }

    /**
     * A second call throws NullPointerException, since both anchors are already null.
     */
    public final void detach()
    {
        startAnchor.remove(this);
        startAnchor = null;
        endAnchor.remove(this);
        endAnchor = null;
    }

    public final void attachVia(Anchor anchor, Context context)
    {
        Anchor other = otherAnchor(anchor);
        other.handleEvent(this, context);
    }

    public final String toString()
    {
        return (new StringBuffer()).append("edge from ").append(startAnchor).append(" to ").append(endAnchor).toString();
    }

}
