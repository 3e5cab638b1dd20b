package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionListener;

public abstract class ViewDelegate
    implements SequenceEvent, SequenceSource
{

    public ViewDelegate(SequenceSystem d)
    {
        delegate = d;
    }

    public final Dimension getPreferredSize()
    {
        return delegate.getSystemBorderSize();
    }

    public final Dimension getMaximumSize()
    {
        return delegate.getHalfFocSize();
    }

    public final int getScale()
    {
        return delegate.getVStepLength();
    }

    public final Drawable3 getItem(int i)
    {
        return delegate.getStimulusArrow(i);
    }

    public final Theme2 getNode(int i)
    {
        return delegate.getStimulusStyle(i);
    }

    public final int getColumnCount()
    {
        return delegate.getSelfDelegationHeight();
    }

    public final int getRowCount()
    {
        return delegate.getGcXLength();
    }

    public final Theme2 getRootNode()
    {
        return delegate.getGcX();
    }

    public final Dimension getMinimumSize()
    {
        return delegate.getActivatorSize();
    }

    public final Theme2 getSelectedNode()
    {
        return delegate.getActivator();
    }

    public final SequenceLayout getSettings()
    {
        return delegate.layout;
    }

    public final RolePanel.Selector getRenderer()
    {
        return delegate.roleSelector;
    }

    public final ActionListener getActionListener()
    {
        return delegate.clickListener;
    }

    public final double getFactor()
    {
        return delegate.systemHeight;
    }

    public final boolean isSelectable(Integer integer)
    {
        return delegate.hasRole(integer);
    }

    public final boolean canConnect(Integer integer, Integer integer1)
    {
        return delegate.isBefore(integer, integer1);
    }

    public final Integer findIndex(Integer integer, Integer integer1)
    {
        return delegate.getAdjacentRole(integer, integer1);
    }

    public final double measure(Integer integer, boolean flag)
    {
        return delegate.getRoleX(integer, flag);
    }

    public final double measureWithBounds(Integer integer, boolean flag, boolean flag1)
    {
        return delegate.getRoleAnchorX(integer, flag, flag1);
    }

    public final void addElement(Activation activation)
    {
        delegate.pushActivation(activation);
    }

    public final Activation getElementData()
    {
        return delegate.popActivation();
    }

    public final void setFactor(double d)
    {
        delegate.growActivations(d);
    }

    public final void applyFactor(double d, boolean flag)
    {
        delegate.advance(d, flag);
    }

    public final void setLabel(String s, Figure c2d)
    {
        delegate.addToLayer(s, c2d);
    }

    public final void markSelected(Integer integer, Integer integer1, boolean flag)
    {
        delegate.styleStimulus(integer, integer1, flag);
    }

    private SequenceSystem delegate;
}
