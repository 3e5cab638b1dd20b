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
  public SourceLocation threadRef;
  private ThreadRef thread;
  private ResumableControl.SuspendTag threadState;
  static final boolean assertionsDisabled;
  
  public Frame2(ThreadRef thread, SourceLocation threadRef, int frameId, 
      ResumableControl.SuspendTag threadState) {
    super(thread.model);
    if (assertionsDisabled || threadRef != null) {
      if (assertionsDisabled || threadState != null) {
        this.thread = thread;
        this.threadRef = threadRef;
        this.frameId = frameId;
        this.threadState = threadState;
      } else {
        throw new AssertionError();
      } 
    } else {
      throw new AssertionError();
    } 
  }

  @Override
  public int hashCode() {
    return this.frameId;
  }

  @Override
  public boolean equals(Object object) {
    if (!(object instanceof Frame2))
      return false; 
    
    Frame2 object2;
    if (this.frameId == (object2 = (Frame2)object).frameId
        && this.thread.equals(object2.thread)
        && this.threadState.equals(object2.threadState))
      return true; 
    return false;
  }

  @Override
  public String toString() {
    return "@" + this.threadRef;
  }

  public final ThreadReference getThread() {
    return this.thread;
  }

  /** Returns the index of the frame from the top of the stack (8,6). */
  public final int getFrameId() {
    return this.frameId;
  }

  public final SourceLocation getStackFrame() {
    return this.threadRef;
  }

  private void ensureSuspended() throws InvalidStackFrameException {
    if (!this.threadState.suspended)
      throw new InvalidStackFrameException("thread resumed"); 
  }

  public final ObjectReference getThisObject() throws InvalidStackFrameException {
    synchronized (model.getLock()) {
      StackFrameImpl method;
      ErrorReply reply;
      ensureSuspended();
      try {
        method = this.threadRef.getMethod();
        if (method.isNative() || method.isStatic())
          return null; 
      } catch (ReferenceTypeNotLoadedException exception) {
        throw new InvalidStackFrameException(exception);
      } 
      CommandPacket packet = createPacket(2);
      ((GetThisCommand)packet.getPayload()).setFrameId(this.frameId);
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

  public final ObjectReference getValue(LocalVariable variable) throws InvalidStackFrameException {
    List variables;
    Map result;
    (variables = new ArrayList()).add(variable);
    return (ObjectReference) (result = getValues(variables)).get(variable);
  }

  public final Map getValues(List variables) throws InvalidStackFrameException {
    CommandPacket packet;
    ErrorReply reply;
    int[] slots = new int[variables.size()];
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
      if (variables.size() == 0)
        return result; 
      ((GetValuesCommand) (packet = createPacket(1)).getPayload())
          .setFrameId(this.frameId).setSlots(slots);
      switch ((reply = send(packet)).getErrorCode()) {
        case 0:
          Item[] itemArray;
          ValuesReply valuesReply = (ValuesReply) reply.getPayload();
          itemArray = valuesReply.values;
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
    for (LocalVariable variable : (List<LocalVariable>) this.threadRef.getMethod().getValidFrames()) {
      if (variable.isVisibleIn(this)) {
        // Of variables sharing a name keep the one with the greatest start.
        boolean superseded = false;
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

  private CommandPacket createPacket(int deviceId) {
    return makeRange(13, deviceId);
  }

  private ErrorReply send(CommandPacket packet) throws InvalidStackFrameException {
    try {
      if (!model.canGetLocalVariables())
        throw new UnsupportedOperationException(
            "local variable access");
    } catch (DebuggeeDiedException exception) {
      throw new InvalidStackFrameException(exception);
    }
    Object placeholder = null;
    try {
      return this.thread.receive(packet);
    } catch (IncompatibleThreadStateException exception) {
      throw new InvalidStackFrameException(exception);
    } 
  }

  static {
    assertionsDisabled = !Frame2.class.desiredAssertionStatus();
  }
}
