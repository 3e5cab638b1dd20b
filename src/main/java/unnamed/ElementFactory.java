/*
 * Static factory methods that build diagram models, sequence recorders and reference type mirrors
 * from debugger objects, plus a fixed message text for trying to reuse a diagram in another debug
 * session.
 */
package unnamed;

import com.beltavan.mirror.MirrorException;
import com.beltavan.uml.ModellerException;

public final class ElementFactory {
    private ElementFactory() {
    }

    public static DiagramModel newView(Debuggee debuggee) {
        return new DiagramModel(debuggee);
    }

    /**
     * Returns the sequence recorder of a thread.
     */
    public static SequenceRecorder newModel(ThreadReference thread, boolean resumable) throws ModellerException {
        // A MirrorException raised while creating the StepController2 is rethrown wrapped in a
        // ModellerException, so callers deal only with the modeller exception.
        try {
            return new StepController2(thread, resumable);
        } catch (MirrorException e) {
            throw new ModellerException(e);
        }
    }

    public static ReferenceTypeMirror newPresentation(ReferenceType type) {
        return new ReferenceTypeMirror(type);
    }

    public static ReferenceTypeMirror newPresentation(ReferenceSource object) {
        return new ReferenceTypeMirror(object);
    }

    public static String getDebugSessionMessage() {
        return "A diagram can't be used for another debug session.\nPlease create a new diagram.";
    }
}
