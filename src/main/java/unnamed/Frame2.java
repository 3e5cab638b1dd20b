/*
 * Represents one stack frame of a suspended debuggee thread and reads the frame's this object and
 * local variable values by sending command packets through that thread. A frame is usable only
 * while its suspend tag still reports the suspension it was taken in, and each read checks this
 * under the model lock before sending. getValues checks every variable before locking, builds one
 * packet with all slots and maps the reply items back to the variables in order. Capability,
 * debuggee and thread-state failures surface as InvalidStackFrameException, while error replies go
 * to report and give null or an empty map.
 */
package unnamed;

import com.beltavan.mirror.AbsentInformationException;
import com.beltavan.mirror.DebuggeeDiedException;
import com.beltavan.mirror.IncompatibleThreadStateException;
import com.beltavan.mirror.InvalidStackFrameException;
import com.beltavan.mirror.ReferenceTypeNotLoadedException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class Frame2 extends ModelElement {
  private int frameId;
  public SourceLocation location;
  private ThreadRef thread;
  /**
   * Equality includes this tag, so the same frame index taken in two different suspensions gives
   * unequal frames.
   */
  private ResumableControl.SuspendTag suspendTag;
  
  public Frame2(ThreadRef thread, SourceLocation location, int frameId, 
      ResumableControl.SuspendTag suspendTag) {
    super(thread.model);
    assert location != null;
    assert suspendTag != null;
    this.thread = thread;
    this.location = location;
    this.frameId = frameId;
    this.suspendTag = suspendTag;
  }

  @Override
  public int hashCode() {
    // Hashing on the index alone stays consistent with equals, which requires equal indexes.
    return this.frameId;
  }

  @Override
  public boolean equals(Object object) {
    if (!(object instanceof Frame2))
      return false; 
    
    Frame2 other = (Frame2) object;
    if (this.frameId == other.frameId
        && this.thread.equals(other.thread)
        && this.suspendTag.equals(other.suspendTag))
      return true; 
    return false;
  }

  @Override
  public String toString() {
    return "@" + this.location;
  }

  public final ThreadReference getThread() {
    return this.thread;
  }

  /** Returns the index of the frame from the top of the stack (8,6). */
  public final int getFrameId() {
    return this.frameId;
  }

  public final SourceLocation getLocation() {
    return this.location;
  }

  private void ensureSuspended() throws InvalidStackFrameException {
    if (!this.suspendTag.suspended)
      throw new InvalidStackFrameException("thread resumed"); 
  }

  public final Value getThisObject() throws InvalidStackFrameException {
    synchronized (model.getLock()) {
      MethodRef method;
      ErrorReply reply;
      ensureSuspended();
      try {
        method = this.location.getMethod();
        // Native and static methods have no this object, so null is returned without sending any
        // request.
        if (method.isNative() || method.isStatic())
          return null; 
      } catch (ReferenceTypeNotLoadedException exception) {
        throw new InvalidStackFrameException(exception);
      } 
      CommandPacket packet = createCommand(2);
      ((GetThisCommand)packet.getPayload()).setFrameId(this.frameId);
      // Code 0 is success; any other code goes to report and yields null, the same result a static
      // method gives.
      switch ((reply = send(packet)).getErrorCode()) {
        case 0:
          InvokeResult result = (InvokeResult) reply.getPayload();
          return model.getObject(result.objectId,
                                                result.tag);
        default:
          report(reply);
          return null;
      } 
    } 
  }

  public final Value getValue(LocalVariable variable) throws InvalidStackFrameException {
    List variables = new ArrayList();
    variables.add(variable);
    // The result is null when the request failed, since getValues then returns an empty map.
    return (Value) getValues(variables).get(variable);
  }

  public final Map getValues(List variables) throws InvalidStackFrameException {
    CommandPacket packet;
    ErrorReply reply;
    int[] slots = new int[variables.size()];
    // Every element is checked before any lock or packet: an element that is not a LocalVariable,
    // or a variable not accessible in this frame, throws IllegalArgumentException.
    for (int index = 0; index < variables.size(); index++) {
      LocalVariable variable;
      try {
        variable = (LocalVariable) variables.get(index);
      } catch (ClassCastException e) {
        throw new IllegalArgumentException("invalid local variable", e);
      }
      if (!variable.isAccessibleIn(this))
        throw new IllegalArgumentException("local variable (" + variable 
            + ") not visible in stack frame (" + this + ")");
      slots[index] = variable.getSlot();
    }
    synchronized (model.getLock()) {
      ensureSuspended();
      Map result = new HashMap();
      // An empty list still requires the thread to be suspended but sends nothing.
      if (variables.size() == 0)
        return result; 
      ((GetValuesCommand) (packet = createCommand(1)).getPayload())
          .setFrameId(this.frameId).setSlots(slots);
      switch ((reply = send(packet)).getErrorCode()) {
        case 0:
          Item[] itemArray;
          ValuesReply valuesReply = (ValuesReply) reply.getPayload();
          itemArray = valuesReply.values;
          // Reply items follow the order of the slots, so item i belongs to variable i; a variable
          // listed twice ends up with a single map entry.
          for (int index = 0; index < variables.size(); index++) {
            result.put(variables.get(index),
                      model.getValue(itemArray[index]));
          }
          break;
        default:
          report(reply);
          break;
      }
      return result;
    }
  }

  public final List getVisibleVariables() throws AbsentInformationException {
    List result = new ArrayList();
    for (LocalVariable variable : (List<LocalVariable>) this.location.getMethod().getValidLocalVariables()) {
      if (variable.isVisibleIn(this)) {
        // Of variables sharing a name keep the one with the greatest start.
        boolean superseded = false;
        // Equal starts supersede nothing, so both are kept. Example: with x starting at 4 already
        // kept, an x starting at 10 removes it and is added; a later x starting at 2 is then
        // skipped.
        ListIterator iterator = result.listIterator();
        while (iterator.hasNext() && !superseded) {
          LocalVariable other = (LocalVariable) iterator.next();
          if (other.getName().equals(variable.getName())) {
            long start = variable.getStart();
            if (other.getStart() > start) {
              superseded = true;
              continue;
            }
            if (start > other.getStart())
              iterator.remove(); 
          } 
        } 
        if (!superseded)
          result.add(variable); 
      }
    }
    return result;
  }

  private CommandPacket createCommand(int command) {
    return createPacket(13, command);
  }

  private ErrorReply send(CommandPacket packet) throws InvalidStackFrameException {
    try {
      // The capability is checked on every send; lacking it throws UnsupportedOperationException,
      // and a debuggee that died during the check becomes InvalidStackFrameException.
      if (!model.canGetLocalVariables())
        throw new UnsupportedOperationException(
            "local variable access");
    } catch (DebuggeeDiedException exception) {
      throw new InvalidStackFrameException(exception);
    }
    try {
      return this.thread.receive(packet);
    } catch (IncompatibleThreadStateException exception) {
      throw new InvalidStackFrameException(exception);
    } 
  }
}
