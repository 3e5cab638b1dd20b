package unnamed;

import com.beltavan.mirror.MirrorException;
import com.beltavan.uml.ModellerException;

public final class ElementFactory {
    private ElementFactory() {
    }

    public static View newView(Debuggee debuggee) {
        return new View(debuggee);
    }

    public static Frame3 newModel(ThreadReference thread, boolean flag) throws ModellerException {
        try {
            return new StepController2(thread, flag);
        } catch (MirrorException e) {
            throw new ModellerException(e);
        }
    }

    public static Presentation newPresentation(ReferenceType type) {
        return new ReferencePresentation(type);
    }

    public static Presentation newPresentation(ObjectReference object) {
        return new ReferencePresentation(object);
    }

    public static String getDebugSessionMessage() {
        return "A diagram can't be used for another debug session.\nPlease create a new diagram.";
    }
}
