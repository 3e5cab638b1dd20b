package unnamed;

/**
 * The visibility (public, protected, package, private) of a member.
 */
public interface VisibilityModel {

	/** @return the UML symbol of the visibility: +, #, ~ or - */
	String getSymbol();
}
