package unnamed;

public final class DebuggeeDiedEvent implements WarningRecord {
	
	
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
	public Debuggee getVirtualMachine() {
        return manager.debuggee;
    }   

    @Override
	public SuspendScope getNotifier() {
        return SuspendScope.NONE;
    }
    
    @Override
	public boolean matches(final DebugEventRequestImpl request){
        throw new UnsupportedOperationException();
    }

}
