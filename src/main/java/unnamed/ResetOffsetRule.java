/*
 * Rule that sets the OffsetContext's offset to 0 and ignores the target and the anchor.
 */
package unnamed;

public final class ResetOffsetRule implements Rule {
	public static final Rule instance = new ResetOffsetRule();
	
	public final void apply(final Context context, final Target target, final Anchor anchor) {
		final OffsetContext offsetContext = (OffsetContext)context;
		offsetContext.offset = 0;
	}
}
