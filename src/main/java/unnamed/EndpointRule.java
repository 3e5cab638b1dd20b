/*
 * Rule that casts the context to ElementContext and the target's "renderer" attribute to
 * Activation, then sets that activation's endpoint from the context's element.
 */
package unnamed;

import java.util.HashMap;

public final class EndpointRule implements Rule {
	public static final Rule instance = new EndpointRule();
	
	public final void apply(final Context context, final Target target, final Anchor anchor) {
		final ElementContext elementContext = (ElementContext)context;
		final Activation renderer = (Activation)((HashMap)target.attributes).get("renderer");
		
		renderer.setEndpoint(elementContext.element, 0);
	}
}
