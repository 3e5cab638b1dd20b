package unnamed;

import javax.swing.Icon;

public abstract class NamedIcon implements ViewCreator {
	//========
	// fields
	//========
	/**
	 * The name.
	 */
	public String name;
	/**
	 * The icon.
	 */
	public Icon icon;

	/**
	 * Constructs a named icon with the given name and the given icon.
	 * 
	 * @param name the name
	 * @param icon the icon
	 */
	public NamedIcon(String name, Icon icon) {
		Preconditions.requireNonNull("name", name);
		this.name = name;
		this.icon = icon;
	}

	public final String getName() {
		return this.name;
	}

	public final Icon getIcon() {
		return this.icon;
	}
}
