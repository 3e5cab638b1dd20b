/*
 * Rule that casts the context to LifelineContext and the target's "renderer" attribute to
 * Activation, then calls setExtent with 0 and the context's lifeline.
 */
package unnamed;

import java.util.HashMap;

public final class SizeRule implements RuleMarker, Rule {
	public static final Rule instance = new SizeRule();
	
	public final void apply(final Context context, final Target target, final Anchor anchor) {
		final LifelineContext lifelineContext = (LifelineContext)context;
		
		final Activation activation = (Activation)((HashMap)target.attributes).get("renderer");
		
		activation.setExtent(0, lifelineContext.lifeline);
	}
}
