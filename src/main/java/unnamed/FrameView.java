package unnamed;

/**
 * A role of a sequence recorder: a type (its static methods) or an object;
 * it is active while it runs the method at the top of the recorded frames.
 */
public final class FrameView extends ReferenceTypeMirror {
	private boolean active;

	public FrameView(DebugInteraction interaction, ReferenceType type) {
		super(type);
	}

	public FrameView(DebugInteraction interaction, ReferenceSource source) {
		super(source);
	}

	/**
	 * Fires only on an actual change, so repeated calls with the same value are silent.
	 */
	public final void setActive(boolean active) {
		if (this.active != active) {
			this.active = active;
			fireChanged();
		}
	}

	public final boolean isActive() {
		return active;
	}
}
