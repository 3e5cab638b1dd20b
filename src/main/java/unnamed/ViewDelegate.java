/*
 * Forwards sizing, style, role and layout queries from a sequence view to the SequenceSystem given
 * at construction, and passes activation, layer and position changes back to it. It keeps no state
 * beyond that system, so every delegate built on one system reads and changes that system's state.
 * The SequenceEvent and SequenceSource behaviour itself is left to subclasses.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionListener;

public abstract class ViewDelegate
    implements SequenceEvent, SequenceSource
{

    public ViewDelegate(SequenceSystem system)
    {
        this.system = system;
    }

    public final Dimension getSystemBorderSize()
    {
        return system.getSystemBorderSize();
    }

    public final Dimension getHalfFocSize()
    {
        return system.getHalfFocSize();
    }

    public final int getVStepLength()
    {
        return system.getVStepLength();
    }

    public final Drawable3 getStimulusArrow(int i)
    {
        return system.getStimulusArrow(i);
    }

    public final Theme2 getStimulusStyle(int i)
    {
        return system.getStimulusStyle(i);
    }

    public final int getSelfDelegationHeight()
    {
        return system.getSelfDelegationHeight();
    }

    public final int getGcXLength()
    {
        return system.getGcXLength();
    }

    public final Theme2 getGcX()
    {
        return system.getGcX();
    }

    public final Dimension getActivatorSize()
    {
        return system.getActivatorSize();
    }

    public final Theme2 getActivator()
    {
        return system.getActivator();
    }

    /**
     * Layout, role selector, click listener and system height are read straight from the system's
     * fields rather than through methods, so each call returns the value at that moment.
     */
    public final SequenceLayout getLayout()
    {
        return system.layout;
    }

    public final RolePanel.Selector getRoleSelector()
    {
        return system.roleSelector;
    }

    public final ActionListener getClickListener()
    {
        return system.clickListener;
    }

    public final double getSystemHeight()
    {
        return system.systemHeight;
    }

    public final boolean hasRole(Integer role)
    {
        return system.hasRole(role);
    }

    public final boolean isBefore(Integer srcRole, Integer dstRole)
    {
        return system.isBefore(srcRole, dstRole);
    }

    public final Integer getAdjacentRole(Integer srcRole, Integer dstRole)
    {
        return system.getAdjacentRole(srcRole, dstRole);
    }

    public final double getRoleX(Integer role, boolean stimulus)
    {
        return system.getRoleX(role, stimulus);
    }

    public final double getRoleAnchorX(Integer role, boolean output, boolean focSide)
    {
        return system.getRoleAnchorX(role, output, focSide);
    }

    /**
     * Pushes and pops go to the system's own activation store, so calls from different delegates
     * on one system interleave in that one store.
     */
    public final void pushActivation(Activation activation)
    {
        system.pushActivation(activation);
    }

    public final Activation popActivation()
    {
        return system.popActivation();
    }

    public final void growActivations(double delta)
    {
        system.growActivations(delta);
    }

    /**
     * Moves the system's vertical position to y; whether activations grow with it is decided by
     * the system from the growing flag.
     */
    public final void advance(double y, boolean growing)
    {
        system.advance(y, growing);
    }

    public final void addToLayer(String layerName, Figure item)
    {
        system.addToLayer(layerName, item);
    }

    public final void styleStimulus(Integer srcRole, Integer dstRole, boolean call)
    {
        system.styleStimulus(srcRole, dstRole, call);
    }

    /**
     * Set only in the constructor; a null system makes every method throw NullPointerException.
     */
    private SequenceSystem system;
}
