package unnamed;

import javax.swing.Icon;

public abstract class NamedIcon implements ViewFactory {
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

	@Override
	public final String getName() {
		return this.name;
	}

	@Override
	public final Icon getIcon() {
		return this.icon;
	}
}
