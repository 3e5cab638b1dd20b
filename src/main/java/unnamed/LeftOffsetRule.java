/*
 * Rule that shifts the target left by the "overplus" value of its first "left" child's owner, then
 * dispatches the same context to the target's "right" child.
 */
package unnamed;

import java.util.HashMap;

public final class LeftOffsetRule implements RuleMarker, Rule {
	public static final Rule instance = new LeftOffsetRule();
	
	public final void apply(final Context context, final Target target, final Anchor anchor) {
		final Overplus overplusAttribute = (Overplus)((HashMap)target.child("left").get(0).owner).get("overplus");
		final int overplus = overplusAttribute.value();
		
		SequenceLayout.setOffset(target, -overplus);
		
		target.child("right").dispatch(context);
	}
}
