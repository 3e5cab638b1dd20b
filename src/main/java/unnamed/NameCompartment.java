/*
 * Builds the name compartment of a ClassFigure: an optional package label and a centred name
 * label, styled by a role theme. It reads the owner's model on each rebuild and rebuilds whenever
 * a theme or theme value changes.
 */
package unnamed;

public final class NameCompartment extends LayoutPanel {

	private boolean initialized = false;
	private final ClassFigure owner;

	public NameCompartment(ClassFigure owner, Theme2 baseTheme, Theme2 subtheme) {
		super(new Layout(1));
		this.owner = owner;
		setAppearance(baseTheme);
		setDetail(subtheme);
		// Set after both themes are installed so that refreshName builds the labels exactly once
		// here.
		initialized = true;
		refreshName();
	}
	
	private void buildName() {
		removeAllCells();
		// The package label appears unless the detail theme or its parents set "show-package" to
		// false.
		if (detail().getBoolean("show-package", true)) {
			addCell(new Label2(ClassNames.packageOf(ClassFigure.modelOf(owner).getFullName()), appearance().getTheme("package")), "trailing");
		}
		// Instances show as "instanceName : Name", e.g. "obj : Foo"; classes show only their name.
		String s = ClassFigure.modelOf(owner).isInstance() ? (ClassFigure.modelOf(owner).getInstanceName() + " : ") : "";
		s += ClassFigure.modelOf(owner).getName();
		// An abstract model uses "name-abstract" even when it is also an instance.
		String roleKey = ClassFigure.modelOf(owner).isAbstract() ? "name-abstract" : ClassFigure.modelOf(owner).isInstance() ? "name-instance" : "name-class";
		addCell(new Label2(s, appearance().getTheme(roleKey)), "center");
	}

	private void refreshName() {
		if (initialized) {
			buildName();
		}
	}

	public void onThemeValueChanged(String tag, Theme2 baseTheme, Object oldValue, Object newValue) {
		super.onThemeValueChanged(tag, baseTheme, oldValue, newValue);
		refreshName();
	}

	public void onThemeChanged(String tag, Theme2 baseTheme, Theme2 subtheme) {
		super.onThemeChanged(tag, baseTheme, subtheme);
		refreshName();
	}

}
