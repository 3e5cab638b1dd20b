package com.beltavan.mirror;

/**
 * Base class of the mirror exceptions.
 *
 */
@SuppressWarnings({"unchecked"})
public abstract class MirrorException extends Exception {

    // With neither message nor cause, getRootCause returns this exception itself.
    public MirrorException() {
    }

    public MirrorException(final String message) {
        super(message);
    }

    public MirrorException(final Throwable cause) {
        super(cause);
    }

    // the innermost cause of the chain, or this exception if it has no cause
    public final Throwable getRootCause() {
        Throwable t = this;
        while (true) {
            if (t.getCause() == null) {
                return t;
            } else {
                t = t.getCause();
            }
        }
    }

    // Tests only the innermost cause, so a matching exception wrapped higher in the chain gives
    // false.
    public final boolean rootCauseIsInstance(final Class c) {
        return c.isInstance(getRootCause());
    }

    // the first exception of the cause chain (this one included) that is an instance of c
    public final Throwable findCause(final Class c) {
        Throwable t = this;
        while (true) {
            // Returns null when the end of the chain is reached without a match.
            if (t == null) {
                return null;
            } else if (c.isInstance(t)) {
                return (Throwable) c.cast(t);
            } else {
                t = t.getCause();
            }
        }
    }

    public final boolean hasCause(final Class c) {
        return findCause(c) != null;
    }

    // Unlike the other is-methods, this one matches anywhere in the chain, not just at the root.
    public final boolean isDebuggeeDied() {
        return hasCause(DebuggeeDiedException.class);
    }

    public final boolean isControlException() {
        return rootCauseIsInstance(ControlException.class);
    }

    public final boolean isReferenceTypeNotPrepared() {
        return rootCauseIsInstance(ReferenceTypeNotPreparedException.class);
    }

    public final boolean isAbsentInformation() {
        return rootCauseIsInstance(AbsentInformationException.class);
    }
}
