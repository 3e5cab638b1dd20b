/*
 * Rule with two shared instances: the shown rule translates the target's "renderer" RootNode by 0
 * and the LifelineContext's lifeline, while the hidden rule leaves it unchanged.
 */
package unnamed;

import java.util.HashMap;

public final class VisibilityRule implements RuleMarker, Rule {
	public static final Rule shownRule = new VisibilityRule(true);
	public static final Rule hiddenRule = new VisibilityRule(false);
	
	public boolean visible;
	
	private VisibilityRule(final boolean visible) {
		this.visible = visible;
	}
	
	public final void apply(final Context context, final Target target, final Anchor anchor) {
		final LifelineContext lifelineContext = (LifelineContext)context;
		
		final RootNode root = (RootNode)((HashMap)target.attributes).get("renderer");
		((HashMap)target.attributes).get("lifeline");
		
		if (visible) {
			root.translate(0, lifelineContext.lifeline);
		}
	}
}
