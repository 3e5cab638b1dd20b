/*
 * Loads a function library into the debuggee when constructed and exposes its add and remove
 * functions for objects. Each call first checks that the reference is not null and belongs to this
 * filter's debuggee, then invokes the function. Every invocation failure becomes an
 * ObjectCollectedException, which carries the DebuggeeDiedException cause when the debuggee died.
 * A type is handled by passing its class object instead.
 */
package unnamed;

import com.beltavan.mirror.DebuggeeDiedException;
import com.beltavan.mirror.DebuggeeMismatchException;
import com.beltavan.mirror.MirrorException;
import com.beltavan.mirror.ObjectCollectedException;
import com.beltavan.mirror.filter.FunctionInvocationException;

import java.util.Arrays;

/**
 * Filter that collects objects.
 */
public final class ObjectAddFilter extends FunctionInvoker implements Annotatable {
  private static final String L_FIELD_EVENTS = "FieldEventFilter"; 
  private static final String CMD_ADDOBJECT = "addObject";
  private static final String CMD_REMOVEOBJECT = "removeObject";

  public ObjectAddFilter(Debuggee mirror) throws DebuggeeDiedException {
    super(mirror);
    try {
      // Loads the library with the two function names that getFunction looks up later.
      loadLibrary(L_FIELD_EVENTS, Arrays.asList(new String[]{CMD_ADDOBJECT, CMD_REMOVEOBJECT}),
      "VV", EMPTY_LIST);
    } catch (MirrorException e) {
      // A failure while loading goes through rethrowDebuggeeDied.
      rethrowDebuggeeDied(e);
    }
  }

  public final void addObject(ReferenceSource ref) throws ObjectCollectedException {
    if (ref == null) {
      throw new IllegalArgumentException("object must not be null");
    }

    // A reference from another debuggee throws before anything is sent to the debuggee.
    if (! mirror.equals(ref.getDebuggee()))
      throw new DebuggeeMismatchException();

    try {
      invokeFunction(getFunction(CMD_ADDOBJECT), ref);
    } catch (FunctionInvocationException e) {
      // Only when the debuggee died is the cause attached; any other failure gives a plain
      // ObjectCollectedException.
      if (e.isDebuggeeDied()) {
        throw new ObjectCollectedException(e.findCause(DebuggeeDiedException.class));
      } else
        throw new ObjectCollectedException();
    }
  }

  public final void removeObject(ReferenceSource ref) throws ObjectCollectedException {
    if (ref == null) {
      throw new IllegalArgumentException("object must not be null");
    }

    if (! mirror.equals(ref.getDebuggee()))
      throw new DebuggeeMismatchException();

    try {
      invokeFunction(getFunction(CMD_REMOVEOBJECT), ref);
    } catch (FunctionInvocationException e) {
      if (e.isDebuggeeDied()) {
        throw new ObjectCollectedException(e.findCause(DebuggeeDiedException.class));
      } else
        throw new ObjectCollectedException();
    }
  }

  /**
   * Adds a type: the events of its static methods pass (the class object, whose id is the type's).
   */
  public final void addObject(ReferenceType type) throws ObjectCollectedException {
    // Delegates to the reference version, so the same checks and exception mapping apply.
    addObject(classObject(type));
  }

  public final void removeObject(ReferenceType type) throws ObjectCollectedException {
    removeObject(classObject(type));
  }

  private ReferenceSource classObject(ReferenceType type) {
    // The type must be a Location, or the cast fails; its debuggee must be this filter's.
    if (! mirror.equals(((Location) type).getDebuggee()))
      throw new DebuggeeMismatchException();
    // Looks up the class object by the type's typeId.
    return mirror.getObject(((Location) type).typeId, 'c');
  }
}
