package unnamed;

public final class FrameView extends ViewBase {
	public FrameView(DebugInteraction interaction, ReferenceType type) {
		super(type);
	}

	public FrameView(DebugInteraction interaction, ReferenceSource source) {
		super(source);
	}
}
