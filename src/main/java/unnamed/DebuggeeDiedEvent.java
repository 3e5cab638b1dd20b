/*
 * Event fired by EventManager.run after event handling ends. It reports suspend scope NONE and no
 * thread, reaches the debuggee through its manager, and throws on matches.
 */
package unnamed;

public final class DebuggeeDiedEvent implements VMDeathEvent {
	
	
    public final EventManager manager;
    
    public DebuggeeDiedEvent(final EventManager manager, final boolean newVm)
    {
    	this.manager = manager;
    }
    
    @Override
	public String toString() {
        return "DebuggeeDied";
    }
    
    @Override
	public Debuggee getDebuggee() {
        return manager.model;
    }   

    @Override
	public SuspendScope getSuspendPolicy() {
        return SuspendScope.NONE;
    }
    
    @Override
	public boolean matches(final DebuggeeRequest request){
        throw new UnsupportedOperationException();
    }

    @Override
	public ThreadReference getThread() {
        return null;
    }

}
