/*
 * Rule that casts the context to ElementContext and the target's "renderer" attribute to
 * DiagramElement, then resizes that renderer using the context's element.
 */
package unnamed;

import java.util.HashMap;

public final class DimensionRule implements RuleMarker, Rule {
	public static final Rule instance = new DimensionRule();
	
	public final void apply(final Context context, final Target target, final Anchor anchor) {
		final ElementContext elementContext = (ElementContext)context;
		final DiagramElement renderer = (DiagramElement)((HashMap)target.attributes).get("renderer");
		
		renderer.resize(elementContext.element, 0);
	}
}
