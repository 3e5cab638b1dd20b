/*
 * Rule that reads the target's "renderer" attribute as a Positioner and anchors it to the
 * ElementContext's element, choosing the first setAnchor argument from the anchor payload.
 */
package unnamed;

import java.util.HashMap;

public final class AnchorRule implements Rule, RuleMarker {
	public static final Rule instance = new AnchorRule();
	
	public final void apply(final Context context, final Target target, final Anchor anchor) {
		final ElementContext elementContext = (ElementContext)context;
		final Positioner anchored = (Positioner)((HashMap)target.attributes).get("renderer");
		
		// Payload "start" passes 0, "middle" passes 2 and "end" passes 1; any other payload leaves
		// the positioner unchanged.
		if (anchor.payload.equals("start")) {
			anchored.setAnchor(0, elementContext.element, 0);
		} else if (anchor.payload.equals("middle")) {
			anchored.setAnchor(2, elementContext.element, 0);
		} else if (anchor.payload.equals("end")) {
			anchored.setAnchor(1, elementContext.element, 0);
		}
	}
}
