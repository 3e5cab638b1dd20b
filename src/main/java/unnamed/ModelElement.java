package unnamed;

import com.beltavan.mirror.DebuggeeDiedException;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 
 * <p> Common base of model elements that belong to a {@link Debuggee}.
 * 
 * <p> In particular the following holds invariant:
 * <blockquote><code>
 * invariant model != null;
 * </code></blockquote>
 */
public abstract class ModelElement implements DebuggeeElement {

    /**
     * Public and non-final, so the non-null rule holds only as long as no caller assigns null.
     */
    public Debuggee model;

    /**
     * 
     * <p> Creates an element of {@code model}.
     */
    public ModelElement(final Debuggee model) {
        // Checked only when assertions are enabled.
        assert model != null;
        this.model = model;
    }

    /**
     * 
     * <p> Tests if two model elements belong to equal models.
     * 
     * @param o the reference object with which to compare.
     */
    public boolean equals(Object o) {

        // Compares only the models, so any two elements of equal debuggees are equal, whatever
        // else they hold.
        if (!(o instanceof ModelElement)) {
            return false;
        }
        return model.equals(((ModelElement) o).getDebuggee());
    }

    /**
     * 
     * <p> Returns the model of this element.
     */
    public final Debuggee getDebuggee() {
        return model;
    }

    public final String encode(final String x) {
        return Debuggee.encode(x);
    }

    public static boolean hasFlags(final int mask, final int flags) {

        // True when every bit of flags is set in mask; e.g. mask 1011 and flags 0011 give true,
        // and flags 0 always gives true.
        return (mask & flags) == flags;
    }

    public static List copyList(final List values) {
        return new ArrayList(values);
    }

    public static int hashLong(final long l) {
        // XORs the high 32 bits into the low 32, the same folding as Long.hashCode.
        return (int) (l ^ (l >>> 32));
    }

    public static Logger getLogger() {
        return Debuggee.LOGGER;
    }

    public final void logCaught(final Exception error) {
        // Logged at FINER, so caught exceptions show only when that level is enabled.
        getLogger().log(Level.FINER, "CAUGHT", error);
    }

    public final void report(final ErrorReply errorCode) {
        Debuggee.report(errorCode);
    }

    public final CommandPacket createPacket(final int commandSet, final int commandId) {
        return model.createPacket(commandSet, commandId);
    }

    public final ErrorReply resolve(final CommandPacket command) throws DebuggeeDiedException {
        return model.send(command);
    }

    /**
     * 
     * <p> Ensures that a given {@code argument} is not null.
     * 
     * <p> Errors:
     * 
     * <ul>
     * 
     * <li><p> {@code NullPointerException} if the argument is {@code null}
     * 
     * </ul>
     */
    public static void requireNotNull(final Object argument, final String name)
            throws NullPointerException {

        // The message names the parameter that was null.
        if (argument == null) {
            throw new NullPointerException(
                    "null for " + name + " not permitted");
        }
    }
}
