/*
 * Holds DiagramListener children in a list and paints them onto one Graphics2D in the order they
 * were added. The same child may be added more than once, and removeChild removes only its first
 * entry, reporting whether one was found.
 */
package unnamed;

import java.awt.Graphics2D;
import java.util.ArrayList;

public final class CompositeDrawable
    implements DiagramListener
{

    public CompositeDrawable()
    {
        childList = new ArrayList();
    }

    private int childCount()
    {
        return childList.size();
    }

    private DiagramListener childAt(int i)
    {
        return (DiagramListener)childList.get(i);
    }

    public final void addChild(DiagramListener d)
    {
        childList.add(d);
    }

    public final boolean removeChild(DiagramListener d)
    {
        return childList.remove(d);
    }

    public final void paint(Graphics2D g)
    {
        for(int i = 0; i < childCount(); i++)
        {
            DiagramListener d = childAt(i);
            d.paint(g);
        }

    }

    private ArrayList childList;
}
