/*
 * Runs a dedicated thread that reads debugger event packets from the session's event queue, turns
 * them into typed event objects and fires them to registered listeners. The constructor starts
 * that thread and blocks on a latch until run has subscribed to the queue. handleEventSet decodes
 * one event set at a time: its suspend code picks a SuspendScope, and for a debuggee-wide suspend
 * the ResumeLock is held until the events of the set are dispatched. When the debuggee is no
 * longer alive, a type-17 entry arrives, reading fails or the wait is interrupted, run fires one
 * DebuggeeDiedEvent, releases the command queue and disconnects a debuggee still marked alive.
 */
package unnamed;

import com.beltavan.protocol.DebugProtocolException;

import java.util.concurrent.CountDownLatch;

public class EventManager extends ListenerSupport implements Stoppable, Runnable{
    /**
     * Written by handleEventSet on the event thread when a type-17 entry arrives; run's loop ends
     * after that set.
     */
    private boolean vmDied = false;
    /**
     * Taken for suspend code 3 and released in handleEventSet's finally, so it stays held while
     * the whole set is dispatched.
     */
    private ResumeLock suspender;
    private Thread thread;
    private ProtocolSession session;
    /**
     * Counted down once by run after subscribing; the constructor waits on it.
     */
    private final CountDownLatch subscribed = new CountDownLatch(1);

    
    /**
     * Creates and starts the event manager for the given 
     * {@link Debuggee}.
     * 
     * @param vm {@link Debuggee} to manage events for
     * @param session {@link ProtocolSession} for the debugger 
     * connection
     */
    public EventManager(final Debuggee vm, final ProtocolSession session) {
        super(vm);
		this.session = session;
        // Read before the thread starts, because handleEventSet uses it on that thread.
        this.suspender = vm.getExecutionControl().getResumeLock();
        thread = new Thread(this, "Debug Model Event Manager");
        thread.start();
        try {
            subscribed.await();
        } catch (final InterruptedException e) {
            // If interrupted, the flag is restored and the constructor returns without waiting for
            // the subscription.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * An event manager is only equal to itself.
     * 
     * @return true if same object, otherwise false
     */
    @Override
	public boolean equals(final Object item) {
        if (this == item) {
            return true;
        }
        return false;
    }

    @Override
	public String toString() {
        return "EventManager (listener count=" + getListenerCount() +
            ")";
    }
    
	@Override
	public void run() {
		final CommandQueue commands = session.commands;
		
		final DebugPacketQueue queue = commands.getEventQueue();
		queue.subscribe(64, 1);
		// Released only after subscribe has returned, which is the point the constructor waits
		// for.
		subscribed.countDown();
		// Each path that reaches the shutdown steps assigns death; ex stays null when the loop
		// ends normally.
		DebuggeeDiedEvent death=null;
		Exception ex=null;
		try{
			do {
				// Checked before every wait, so the loop also ends when the debuggee stops being
				// alive without sending a type-17 entry.
				if(model.getExecutionControl().isAlive()==false) {
					break;
				}
				// Waits with a timeout of 100; a null result is skipped, so the liveness and
				// vmDied checks run again even on a quiet queue.
				final CommandPacket packet = (CommandPacket) queue.awaitPacket(100L);
				if (packet != null) {
					// The queue must hold only CommandPackets with a CompositeEventCommand
					// payload, since both casts here are unchecked.
					handleEventSet((CompositeEventCommand) packet.getPayload());
					}
			} while (vmDied != true);
			
			// Reached when the liveness check or a type-17 entry ends the loop; vmDied records
			// whether it was the latter.
			death = new DebuggeeDiedEvent(this, vmDied);
		} catch (final DebugProtocolException e) {
			ex=e;
			death = new DebuggeeDiedEvent(this, false);
		} catch (final InterruptedException e) {
			// Interruption, which stop requests, also ends event handling with a death event.
			ex=e;
			death = new DebuggeeDiedEvent(this, false);
		}
		
		if (ex != null){
			logCaught(ex);
		}
		
		// At this point the debuggee has died.
		getLogger().fine("Event: " + death);
		// Listeners get the death event once per run, after handleWarning sees it and before the
		// command queue is released.
		handleWarning(death);
		fire(death);
		
		commands.release();
		
		//acquire the lock.
		synchronized (model.getExecutionControl()) {
			if(model.getExecutionControl().isAlive()==true) {
				model.setResumeState(ResumeState.NOT_ALIVE);
				try {
					model.disconnect();
				} catch (final DebugProtocolException e) {
					logCaught(e);
				}
			}
		}
	}
	/**
	 * Does not wait for the event thread; run finishes through its shutdown steps if the interrupt
	 * reaches awaitPacket as an InterruptedException.
	 */
	public final void stop(){
		this.thread.interrupt();
		
		return;
	}
	/**
	 * Creates and dispatches the events of one event set. If the set
	 * suspended the debuggee, the {@link #suspender} is held until the
	 * events are handled.
	 * @param set the received event set
	 */
	private void handleEventSet(final CompositeEventCommand set) {
		
		boolean noError = true;
		// Resolved once per set; setData gives every event of the set this same thread.
		final ThreadReference thread = model.getThread(set.threadId);
		final SuspendScope policy;
		
		
		// Code 3 maps to DEBUGGEE, 2 to THREAD and 1 to NONE; with assertions disabled any other
		// code sets noError to false, so nothing from the set is dispatched.
		switch (set.suspendPolicy) {
			case 3:
				// Acquired before the try below, whose finally releases it for DEBUGGEE sets, also
				// when an entry returns early or an event constructor throws.
				suspender.acquire();
				// The state changes only under the execution control's lock and only while alive,
				// so it cannot overwrite the NOT_ALIVE that run sets.
				synchronized(model.getExecutionControl()){
					if(model.getExecutionControl().isAlive()==true)
						model.setResumeState(ResumeState.NOT_RESUMABLE);
				}
				policy = SuspendScope.DEBUGGEE;
			break;
			case 2:
				// With assertions enabled this throws AssertionError; without them the set is
				// handled with scope THREAD and no lock.
				assert false : "suspend thread not supported";
				policy = SuspendScope.THREAD;
			break;
			case 1:
				policy = SuspendScope.NONE;
			break;
			default:
			{
				assert false : "unknown suspend policy: " + set.suspendPolicy;
				noError = false;
				policy = SuspendScope.NONE;
			}
		}
		
		if(noError == true) {
			RawEvent[] entries = null;
			try{
				entries = set.events;
				
				// Entries are handled in order: a set of types [22, 17, 7] dispatches the
				// breakpoint, sets vmDied and drops the step entry.
				for (int i = 0; i < entries.length; i++) {
					final RawEvent entry = entries[i];
					AbstractEvent event;

					// Each type code maps to one inner event class, whose constructor resolves its
					// payload against model before setData runs.
					switch (entry.eventType) {
					case 23:
						event = new FieldAccessedEvent((FieldAccessEventData) entry.eventData);
						break;
					case 24:
						event = new FieldChangedEvent((FieldChangeEventData) entry.eventData);
						break;
					case 22:
						event = new BreakpointEvent((BreakpointEventData) entry.eventData);
						break;	
					case 8:
						event = new MethodEnteredEvent((MethodEntryEventData)entry.eventData);
						break;
					case 9:
						event = new MethodFinishedEvent((MethodExitEventData)entry.eventData);
						break;
					
					case 18:
						event = new MonitorEnterAttemptedEvent((MonitorEventData)entry.eventData);
						break;
					case 19:
						event = new MonitorEnteredEvent((MonitorEventData)entry.eventData);
						break;
					case 21:
						event = new MonitorWaitedEvent((MonitorWaitedEventData)entry.eventData);
						break;
					case 20:
						event = new MonitorWaitCalledEvent((MonitorWaitCalledEventData)entry.eventData);
						break;
					case 7:
						event = new StepExecutedEvent((StepEventData)entry.eventData);
						break;
					
					case 11:
						event = new ExceptionCaughtEvent((ExceptionEventData) entry.eventData);
						break;
					case 10:
						event = new ExceptionThrownEvent((ExceptionEventData) entry.eventData);
						break;
						case 14:
							event = new ReferenceTypePreparedEvent((ReferenceTypeEventData)entry.eventData);
							break;
							
						case 13:
							event = new ThreadFinishedEvent();
							break;
						case 12:
							event = new ThreadStartedEvent();
							break;
							
						case 17:
							vmDied = true;
							// the remaining events of this set are not handled
							return;
						// Types 15 and 16 create no event; the loop moves on to the next entry.
						case 15:
						case 16:
							// not reported
							continue;
						// With assertions disabled, an unknown type drops the rest of the set,
						// while events already dispatched stay delivered.
						default:
							assert false : "unhandled event: " + entry.eventType;
							return;
					}
						
					// setData sorts entry.requestIds in place and stores the thread and scope
					// shared by the whole set.
					event.setData(thread, policy, entry.requestIds);
					
					getLogger().fine("Event: " + event);
					
					// Dispatch runs on this event thread, with the ResumeLock still held for
					// DEBUGGEE sets.
					event.dispatch();
				}
			} finally {
				// policy is never null here because every switch branch assigns it.
				if(policy.equals(SuspendScope.DEBUGGEE)){
					suspender.release();
				}
				
			}
		}
		
		
		return;
	}
    
    /**
     * Field-change event that additionally resolves the new value through model.getValue when
     * built.
     */
    final class FieldChangedEvent extends FieldWatchEvent implements ValueHolder3 {
        public Value value;
        
        public FieldChangedEvent(FieldChangeEventData detail) {
            // FieldChangeEventData is passed to FieldWatchEvent's FieldAccessEventData
            // constructor, so it must be a subtype of that type.
            super(detail);
            value = model.getValue(detail.newValue);
        }
        
        @Override
		public String toString() {
            return "FieldChanged: " + super.toString();
        }
        
        @Override
		public void dispatch(){
        	EventManager.this.fire(this);
        	return;
        }
        
        @Override
		public Value getValue() {
            return value;
        }
    }
    
    final class FieldAccessedEvent extends FieldWatchEvent implements AccessWatchpointEvent {
        
        public FieldAccessedEvent(FieldAccessEventData detail) {
            super(detail);
        }
        
        @Override
		public String toString() {
            return "FieldAccessed: " + super.toString();
        }
        
        @Override
		public void dispatch(){
        	EventManager.this.fire(this);
        	return;
        }
    }
    
    /**
     * Base of the field read and change events; the constructor resolves the field through its
     * declaring reference type, plus the code location and the accessed object, from the payload
     * ids.
     */
    abstract class FieldWatchEvent extends AbstractEvent implements WatchEvent {
        
        public FieldRef field;
        public SourceLocation location;
        public ReferenceSource object;
        
        public FieldWatchEvent(final FieldAccessEventData detail)
        {
            super(EventManager.this);
            field = model.getReferenceType(detail.fieldTypeId, detail.fieldTypeTag).getField(detail.fieldId);
            
            location = model.getLocation(detail.classId, detail.typeTag, detail.methodId, detail.codeIndex);
            object = model.getObject(detail.objectId, detail.objectTag);
        }
        
        public FieldRef getField() {
            return field;
        }
        
        public ReferenceSource getObject() {
            return object;
        }
        
        public String toString() {
            // A null object, which WatchEvent documents for a static field, is shown as the
            // field's reference type instead.
            return field + " from " + (object != null ? object : field.getReferenceType()) + " @ " + location + " [" + thread + "]";
        }
    }
    
    /**
     * Only the code location is resolved here; thread comes later from setData, so toString before
     * that prints null for it.
     */
    final class BreakpointEvent extends AbstractEvent implements BreakpointHitEvent{
    	private SourceLocation location;
    	
    	public BreakpointEvent(final BreakpointEventData bp) {
    		super(EventManager.this);
            this.location = model.getLocation(bp.classId, bp.typeTag, bp.methodId, bp.codeIndex);
		}
    	
    	@Override
    	public String toString() {
            return "BreakpointReached: " + location + " [" + thread + "]";
        }
    	
    	@Override
    	public void dispatch(){
    		EventManager.this.fire(this);
    		return;
    	}
    }
    
    final class MonitorWaitedEvent extends MonitorEvent implements MonitorWaitEndEvent {
        
        /**
         * Copied from the payload's timedout flag.
         */
        public boolean byTimeout;
        
        public MonitorWaitedEvent(MonitorWaitedEventData detail)
        {
            super(detail);
            byTimeout = detail.timedout;
        }
        
        public String toString() {
            return "MonitorWaited: " + monitor + " (by timeout=" + byTimeout + ") [" + thread + "]";
        }
        
        @Override
		public void dispatch(){
        	EventManager.this.fire(this);
        	return;
        }
    }
    
    final class MonitorWaitCalledEvent extends MonitorEvent implements MonitorWaitEvent {
        
        /**
         * Kept exactly as reported in the payload.
         */
        public long timeout;
        
        public MonitorWaitCalledEvent(MonitorWaitCalledEventData detail)
        {
            super(detail);
            timeout = detail.timeout;
        }
        
        public String toString() {
            return "MonitorWaitCalled: " + monitor + " (timeout=" + timeout + ") [" + thread + "]";
        }
        
        @Override
		public void dispatch(){
        	EventManager.this.fire(this);
        	return;
        }
    }
    
    final class MonitorEnteredEvent extends MonitorEvent implements MonitorContendedEnteredEvent {
        
        public MonitorEnteredEvent(MonitorEventData detail) {
            super(detail);
        }
        
        public String toString() {
            return "MonitorEntered: " + monitor + " [" + thread + "]";
        }
        
        @Override
		public void dispatch(){
        	EventManager.this.fire(this);
        	return;
        }
    }
    
    final class MonitorEnterAttemptedEvent extends MonitorEvent implements ContendedEnterEvent {
        
        public MonitorEnterAttemptedEvent(MonitorEventData detail)
        {
            super(detail);
        }
        
        public String toString() {
            return "MonitorEnterAttempted: " + monitor + " [" + thread + "]";
        }
        
        @Override
		public void dispatch(){
        	EventManager.this.fire(this);
        	return;
        }
    }
    
    /**
     * Base of the monitor events, resolving the monitor object from its id and tag when built.
     */
    abstract class MonitorEvent extends AbstractEvent implements ValueHolder2 {
        
        public ReferenceSource monitor;
        
        public MonitorEvent(MonitorEventData detail)
        {
            super(EventManager.this);
            monitor = model.getObject(detail.objectId, detail.objectTag);
        }
        
        @Override
        public final ReferenceSource getMonitor() {
            return monitor;
        }
    }

    final class ReferenceTypePreparedEvent extends AbstractEvent implements ClassPrepareEvent
    {
        public ReferenceType referenceType;
        
        public ReferenceTypePreparedEvent(ReferenceTypeEventData detail)
        {
            super(EventManager.this);
            // Resolves the prepared reference type from the payload's type id and tag.
            referenceType = model.getReferenceType(detail.typeId, detail.typeTag);
        }
        
        @Override
		public String toString() {
            return "ReferenceTypePrepared: " + referenceType;
        }
        
        @Override
        public ReferenceType getReferenceType() {
            return referenceType;
        }
        
        @Override
		public void dispatch(){
        	EventManager.this.fire(this);
        	return;
        }
    }
    
    /**
     * Carries nothing beyond the thread that setData supplies.
     */
    final class ThreadFinishedEvent extends AbstractEvent implements ThreadDeathEvent {
        
        public ThreadFinishedEvent() {
            super(EventManager.this);
        }
        
        public String toString() {
            return "ThreadFinished: " + thread;
        }
        
        @Override
		public void dispatch(){
        	EventManager.this.fire(this);
        	return;
        }
    }
    
    /**
     * Carries nothing beyond the thread that setData supplies.
     */
    final class ThreadStartedEvent extends AbstractEvent implements ThreadStartEvent {
        
        public ThreadStartedEvent() {
            super(EventManager.this);
        }
        
        public String toString() {
            return "ThreadStarted: " + thread;
        }
        
        @Override
		public void dispatch(){
        	EventManager.this.fire(this);
        	return;
        }
    }
    
    final class ExceptionCaughtEvent extends ExceptionEvent implements CatchEvent {
        
        public ExceptionCaughtEvent(ExceptionEventData detail) {
            super(detail);
        }
        
        @Override
		public String toString() {
            return "ExceptionCaught: " + super.toString();
        }
        
        @Override
		public void dispatch(){
        	fire(this);
        	return;
        }
    }
    
    final class ExceptionThrownEvent extends ExceptionEvent implements ThrowEvent {
        
        public ExceptionThrownEvent(ExceptionEventData detail) {
            super(detail);
        }
        
        @Override
		public String toString() {
            return "ExceptionThrown: " + super.toString();
        }
        
        @Override
		public void dispatch(){
        	fire(this);
        	return;
        }
    }
    
    /**
     * Base of the caught and thrown exception events; it resolves the location and the exception
     * object from the payload ids.
     */
    abstract class ExceptionEvent extends AbstractEvent implements ModelHolder {
        
        public SourceLocation location;
        public ReferenceSource exception;
        
        public ExceptionEvent(ExceptionEventData detail)
        {
            super(EventManager.this);
            location = model.getLocation(detail.classId, 1, detail.methodId, detail.codeIndex);
            exception = model.getObject(detail.exceptionId, 'L');
        }
        
        public String toString() {
            return exception + " @ " + location + " [" + thread + "]";
        }
        
        @Override
        public final ReferenceSource getException() {
            return exception;
        }
    }
    
    
    final class MethodFinishedEvent extends AbstractEvent implements MethodExitEvent  {
        
        public boolean popped;
        private SourceLocation location;
        private Value returnValue;
        
        public MethodFinishedEvent(MethodExitEventData detail)
        {
            super(EventManager.this);
            location = model.getLocation(detail.classId, detail.typeTag, detail.methodId, detail.codeIndex);
            
            this.popped = detail.poppedByException;
            
            
            // returnValue is resolved only for a normal return; getReturnValue throws when popped,
            // and toString tests popped first so it never reaches that throw.
            if(!popped) {
            	returnValue = model.getValue(detail.returnValue);
            }
        }
        
        public String toString() {
        	if(popped){
            return "MethodFinished: " + location + " " + "popped by exception" + " [" + thread + "]";
        	}else{
        		return "MethodFinished: " + location + " " + getReturnValue() + " [" + thread + "]";
        	}
        }
        
        @Override
        public MethodRef getMethod() {
			return location.getMethod();
        }
        
        @Override
        public Value getReturnValue() {
        	if(popped){
        		throw new UnsupportedOperationException("popped by exception");
        	}else{
        		return returnValue;
        	}
        }
        
        @Override
		public boolean isPoppedByException() {
            return popped;
        }
        
        @Override
		public void dispatch(){
        	fire(this);
        	return;
        }
    }
    
    final class MethodEnteredEvent extends AbstractEvent implements MethodEntryEvent {
    	
    	private SourceLocation location;
    	
    	public MethodEnteredEvent(final MethodEntryEventData detail) {
    		super(EventManager.this);
    		location = model.getLocation(detail.classId, detail.typeTag, detail.methodId, detail.codeIndex);
    	}
    	
    	@Override
    	public String toString(){
    		return "MethodEntered: " + location + " [" + thread + "]";
    	}
    	
    	@Override
		public MethodRef getMethod() {
            return location.getMethod();
        }
    	
    	@Override
    	public void dispatch(){
    		fire(this);
    	}
	}
    
    final class StepExecutedEvent extends AbstractEvent implements StepEvent {
        
        private SourceLocation location;
        
        public StepExecutedEvent(final StepEventData detail) {
            super(EventManager.this);
            // Resolves the code location from the step payload's class, method and code index.
            location = model.getLocation(detail.classId, detail.typeTag, detail.methodId, detail.codeIndex);
        }
    
        public String toString() {
            return "StepExecuted: " + location + " [" + thread + "]";
        }
        
        @Override
		public void dispatch(){
        	EventManager.this.fire(this);
        }
	}
}
