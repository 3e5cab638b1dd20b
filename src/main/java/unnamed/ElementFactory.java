package unnamed;

public final class ElementFactory {
    private ElementFactory() {
    }

    public static DiagramModel newView(Debuggee debuggee) {
        return new DiagramModel(debuggee);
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
