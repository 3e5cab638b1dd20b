package unnamed;

/**
 * A specialized cache for stack frames.
 *
 */
public final class FrameCache {

    private Cache nameCache = new Cache();
    private Holder frameInfoCache;
    private Cache validCache;
    private Cache lineCache;

    private FrameCache(StackFrameImpl frame) {
        new Cache();
        frameInfoCache = new Holder();
        validCache = new Cache();
        lineCache = new Cache();
    }

    public static Cache getValidCache(FrameCache cache) {
        return cache.validCache;
    }

    public static Cache getNameCache(FrameCache cache) {
        return cache.nameCache;
    }
    
    public static Holder getFrameInfoCache(FrameCache cache) {
        return cache.frameInfoCache;
    }

    public static Cache getLineCache(FrameCache cache) {
        return cache.lineCache;
    }

    /* qualifier only */public FrameCache(StackFrameImpl frame, StackFrameMarker marker) {
        this(frame);
    }
}
