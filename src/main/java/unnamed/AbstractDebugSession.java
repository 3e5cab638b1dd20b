/*
 * Tracks one debug session: it holds the current debuggee, mirrors the debuggee's resume state
 * into a bound "sessionState" property and fires "project" changes to property listeners.
 * startSession attaches an inner listener to the debuggee's execution control. That listener
 * reposts each state change to the Swing event thread, where it updates the session state and,
 * while disabled, resumes any pause at once. A move to NOT_ALIVE detaches the listener and drops
 * the debuggee, so a new session can start. A registry of view creators keyed by class is looked
 * up by type compatibility.
 */
package unnamed;

import com.beltavan.gui.ViewInstantiationException;
import com.beltavan.mirror.ControlException;

import de.ralrotra.utils.Utils;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public abstract class AbstractDebugSession implements EditorActions {
   /**
    * Passes execution-control callbacks on to the session. The enabled flag decides whether a
    * RESUMABLE state stays paused (true) or is resumed again automatically (false).
    */
   private final class SessionStateListener implements ExecutionListener {
      /**
       * Cleared when the debuggee reports RUNNING and set again by enable; stateChanged reads it
       * to decide whether to auto-resume.
       */
      boolean enabled;

      public final void enable() {
         enabled = true;
      }

      /**
       * Runs on the event thread, posted by changed. It first stores the state in the session,
       * which fires the property change, then, for RESUMABLE only, queues a resume if the listener
       * is still disabled.
       */
      public final void stateChanged(final ExecutionControl request, ResumeState state) {
         AbstractDebugSession.applyState(AbstractDebugSession.this, state);
         // SessionStateOrdinals maps RESUMABLE to case 1 and every other state to 0, which falls
         // to default.
         switch(SessionStateOrdinals.ordinals[state.ordinal()]) {
         case 1:
            if(!enabled) {
               SwingUtilities.invokeLater(new Runnable() {

                  final ExecutionControl control;

                  {
                     control = request;
                  }

                  public final void run() {
                     try {
                        // The resume runs later on the event thread, not inside the callback; a
                        // ControlException from it is ignored and the debuggee stays paused.
                        control.resume();
                     } catch(ControlException e) { }
                  }
               });
            }
            break;

         default:
            break;
         }
      }

      /**
       * A RUNNING state disables the listener at once on the calling thread, which the assertion
       * requires to be the event thread. Any pause that follows is then auto-resumed until enable
       * or a reset is called.
       */
      public final void changed(final ExecutionControl request) {
         final ResumeState state;
         if((state = request.getResumeState()).equals(ResumeState.RUNNING)) {
            assert SwingUtilities.isEventDispatchThread();
            enabled = false;
         }
         // The state is captured now and passed along, so the posted update uses the state seen at
         // notification time even if the control has moved on.
         SwingUtilities.invokeLater(new Runnable() {

            final SessionStateListener owner;
            final ExecutionControl control;
            final ResumeState newState;

            {
               owner = SessionStateListener.this;
               control = request;
               newState = state;
            }

            public final void run() {
               owner.stateChanged(control, newState);
            }
         });
      }

      /**
       * Starts enabled, so pauses are kept until a RUNNING state is reported.
       */
      private SessionStateListener() {
         enabled = true;
      }
   }

   public final void addPropertyListener(PropertyChangeListener l) {
      changeSupport.addPropertyChangeListener(l);
   }

   public final void removePropertyListener(PropertyChangeListener l) {
      changeSupport.removePropertyChangeListener(l);
   }

   public final Project getEditor() {
      return project;
   }

   /**
    * Null is rejected; the event fires only when a different instance is set, compared by
    * reference.
    */
   public final void setProject(Project project) {
      Preconditions2.requireNonNull("newProject", project);
      Project old = this.project;
      if(project != old) {
         this.project = project;
         changeSupport.firePropertyChange("project", old, project);
      }
   }

   /**
    * True from startSession until a NOT_ALIVE state arrives; the constructor starts at NOT_ALIVE,
    * so a fresh session is not editable.
    */
   public final boolean isEditable() {
      return !sessionState.equals(ResumeState.NOT_ALIVE);
   }

   /**
    * Called by SessionResetHandler.reset; after this, a RESUMABLE state is no longer resumed
    * automatically.
    */
   public final void reenableListener() {
      stateListener.enable();
   }

   public final boolean isListenerEnabled() {
      return stateListener.enabled;
   }

   public final RequestWrapper getDocument() {
      return RequestWrapper.wrap(pauseHandler);
   }

   public final ResetHandler getActions() {
      return pauseHandler;
   }

   /**
    * The listener is detached whenever NOT_ALIVE is set while a debuggee is present, even if the
    * state already was NOT_ALIVE; the event fires only on an actual change.
    */
   private void setSessionState(ResumeState state) {
      ResumeState old = sessionState;
      if(state.equals(ResumeState.NOT_ALIVE) && debuggee != null) {
         debuggee.getExecutionControl().removeListener(stateListener);
         debuggee = null;
      }
      if(!old.equals(state)) {
         sessionState = state;
         changeSupport.firePropertyChange("sessionState", old, state);
      }
   }

   /**
    * Rejects null, then throws if the state is anything other than NOT_ALIVE, because that means a
    * session is still active.
    */
   public final void startSession(Debuggee debuggee) {
      Preconditions2.requireNonNull("debuggee", debuggee);
      try {
			// The dialog blocks the caller until dismissed, and any exception from the license
			// lookup is ignored so the start goes on.
			if("Free".equals(Utils.getInstance().getLicense().getConsumerType())) {
				JOptionPane.showMessageDialog(null, "beltaVan operates in demo mode.\nThe time of a debug session is limited to 6 minutes.");
			}
		} catch(Exception ex) {}
      if(isEditable())
         throw new IllegalStateException("session already active");
      ExecutionControl request;
      (request = debuggee.getExecutionControl()).addListener(stateListener);
      this.debuggee = debuggee;
      stateListener.enable();
      setSessionState(request.getResumeState());
   }

   public final Debuggee getDebuggee() {
      return debuggee;
   }

   /**
    * Creates a view for obj through the given creator and installs it. If creation fails, only the
    * exception message is shown through the selection's error display and no view is set.
    */
   public final void setProperty(ViewCreator manager, Object obj) {
      try {
         ViewBase sourceView = manager.createView(obj, this);
         setView(sourceView);
      } catch(ViewInstantiationException exception) {
         getSelection().showError(exception.getMessage());
      }
   }

   /**
    * Gathers the creators registered for type itself and for any registered supertype or
    * interface, dropping duplicates while keeping first-seen order; creators under Number and
    * Object both match Integer. The order between different keys follows the HashMap and is not
    * fixed.
    */
   public final List findAll(Class type) {
      Set creators = new LinkedHashSet();
      for(Class superclass : (Set<Class>) registry.keySet()) {
         if(superclass.isAssignableFrom(type)) {
            creators.addAll((Collection)registry.get(superclass));
         }
      }

      return new ArrayList(creators);
   }

   /**
    * A list is created on first use for each exact class; registering the same creator twice keeps
    * both entries here, and findAll drops the duplicate.
    */
   public final void registerView(Class clazz, ViewCreator provider) {
      List providers;
      if((providers = (List)registry.get(clazz)) == null) {
         providers = new ArrayList();
         registry.put(clazz, providers);
      }
      providers.add(provider);
   }

   /**
    * Static entry point the inner listener uses to reach the private setter.
    */
   public static void applyState(AbstractDebugSession session, ResumeState state) {
     session.setSessionState(state);
   }

   public ResumeState sessionState;
   public Project project;
   private SessionStateListener stateListener;
   public Debuggee debuggee;
   private HashMap registry;
   public final PropertyChangeSupport changeSupport;
   private final ResetHandler pauseHandler;

   /**
    * Starts not alive, with a default project, an empty view registry and an enabled listener.
    */
   public AbstractDebugSession() {
      sessionState = ResumeState.NOT_ALIVE;
      stateListener = new SessionStateListener();
      project = Project.createDefault();
      registry = new HashMap();
      changeSupport = new PropertyChangeSupport(this);
      pauseHandler = new SessionResetHandler(this);
   }
}
