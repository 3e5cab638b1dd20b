package unnamed;

/**
 * Shows the UML symbol of a member's visibility.
 */
public final class VisibilityBadge extends Label2
{
	public VisibilityBadge(final VisibilityModel visibility, final Theme2 appearance)
	{
		super(visibility != null ? visibility.getSymbol() + " " : "", appearance);
	}
}
