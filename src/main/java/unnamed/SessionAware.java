/*
 * Turns the owner's "sessionState" property changes into hook calls for subclasses. Each such
 * change calls onSessionChanged, then onSessionStarted or onSessionEnded only when the active
 * state has flipped, judged against a flag first captured at construction.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * should be extended (and not implemented) in order to hook optional session or session state changes.
 */
public abstract class SessionAware extends SessionView
{
    private SessionStateListener sessionListener;
    private boolean sessionActive;

    public SessionAware(EditorActions owner)
    {
        super(owner);

        sessionListener = new SessionStateListener();
        owner.addPropertyListener(sessionListener);

        // A session already active here counts as started, so no onSessionStarted call follows for
        // it.
        this.sessionActive = isSessionActive();
    }

    /**
     * if session is started and ready to use.
     */
    public final boolean isSessionActive()
    {
        return getController().isEditable();
    }

    public final Debuggee getVirtualMachine()
    {
        return getController().getTools();
    }

    public void onSessionChanged()
    {
    }

    public void onSessionStarted()
    {
    }

    public void onSessionEnded()
    {
    }

    private final class SessionStateListener implements PropertyChangeListener
    {
        public void propertyChange(PropertyChangeEvent evt)
        {
            // Other property names are ignored.
            if ("sessionState".equals(evt.getPropertyName()))
            {
                onSessionChanged();
                if (isSessionActive() && !sessionActive)
                {
                    sessionActive = true;
                    onSessionStarted();
                }
                else if (!isSessionActive() && sessionActive)
                {
                    sessionActive = false;
                    onSessionEnded();
                }
            }
        }
    }

}
