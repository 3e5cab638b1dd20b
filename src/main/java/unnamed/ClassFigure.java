/*
 * Builds a vertical class figure for a Classifier: a name compartment on top, then a panel of
 * field compartments and a panel of operation compartments, with one compartment of each shown
 * kind per class in the model's parent chain, base-most first. The layout is built by initLayout
 * only once the themes and the model are set, and it is rebuilt from scratch whenever a theme or
 * theme value changes. Compartments keep their item figures sorted by comparators read from the
 * appearance theme, and they hold items only while expanded. EventRelay listens to the model and
 * to item figures and forwards results to this figure's listeners.
 */
package unnamed;

import de.ralrotra.diagram.theme.tdl.TDLProcessor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Comparator;

public final class ClassFigure extends LayoutPanel {

	/**
	 * The Classifier shown; set by setModel and cleared by detachModel, so it is null after
	 * dispose.
	 */
	public Classifier model;
	/**
	 * Stays false until both themes are installed, so updateLayout does nothing before the
	 * constructor reaches setModel, and again after dispose.
	 */
	private boolean initialized = false;
	/**
	 * A single relay instance is registered on the model and on every field and operation figure,
	 * so detachModel can remove exactly the object it added.
	 */
	private EventRelay listener = new EventRelay();
	private NameCompartment nameCompartment;
	private LayoutPanel fieldCompartments;
	private LayoutPanel operationCompartments;
	/**
	 * Recreated on every initLayout from "order-fields-by" and read by compartments through
	 * fieldOrderOf while they insert items.
	 */
	private Comparator fieldOrder;
	private Comparator operationOrder;

	/*-------------------------------------------------------------------------------------------*/
	
	private static final Theme2 appearanceTheme =
		TDLProcessor.createImmutableTheme(Templates.getTheme().getTemplate("role-appearance"),
			TypedProperties.loadResource("/de/ralrotra/uml/resource/role-appearance.properties"));

	/**
	 * Base themes built from bundled property resources; besides being the defaults, they are
	 * passed as the fallback in resolveBoolean, resolveInt and resolveStrings, so a key missing
	 * from this figure's own themes takes its value from these.
	 */
	private static final Theme2 detailTheme =
		TDLProcessor.createImmutableTheme(Templates.getTheme().getTemplate("role-detail"),
			TypedProperties.loadResource("/de/ralrotra/uml/resource/role-detail.properties"));

	/*-------------------------------------------------------------------------------------------*/
	
	public ClassFigure(Classifier model) {
		this(model, appearanceTheme, detailTheme);
	}

	public ClassFigure(Classifier model, Theme2 appearance, Theme2 detail) {
		super(Layout.vertical());
		// Themes are installed before initialized is set, so the layout is built exactly once, by
		// setModel, with both themes present.
		setOutline(Defaults.shared());
		setAppearance(appearance);
		setDetail(detail);
		initialized = true;
		setModel(model);
	}

	public final void dispose() {
		// Cleared first so that theme callbacks arriving during or after teardown no longer
		// rebuild the layout.
		initialized = false;
		detachModel();
		super.dispose();
	}

	public final void addListener(FigureListener l) {
		listeners.addListener(FigureListener.class, l);
	}

	private void setModel(Classifier model) {
		// Removes the relay from any previous model before attaching to the new one; model must
		// not be null because addListener is called on it.
		detachModel();
		this.model = model;
		model.addListener(listener);
		updateLayout();
	}

	private void detachModel() {
		if (model != null) {
			model.removeListener(listener);
			model = null;
		}
	}

	public final boolean isAncestor(Classifier otherModel) {
		// Starts at this figure's own model, so a model counts as its own ancestor, and then walks
		// getParent until null.
		for (Classifier current=model; current!=null; current=current.getParent()) {
			if (current.equals(otherModel)) { return true; }
		}
		return false;
	}

	public final double getNameHeight() {
		return nameCompartment.getHeight();
	}

	/*-------------------------------------------------------------------------------------------*/

	private int getFieldCount() {
		return fieldCompartments.getCellCount();
	}

	private FieldCompartment getFieldCompartment(int index) {
		return (FieldCompartment)fieldCompartments.getCell(index);
	}

	private int countFieldItems() {
		// Sums the children of every field compartment; collapsed compartments hold no item
		// figures, so their fields are not counted here nor reachable through getField or indexOf.
		int count = 0;
		for (int i=0; i<getFieldCount(); i++) {
			count += getFieldCompartment(i).getChildCount();
		}
		return count;
	}

	/**
	 * Maps a flat index across all field compartments to one compartment child, e.g. with
	 * compartments holding 2 and 3 fields, i=3 skips the first (3>=2, leftCount becomes 1) and
	 * returns child 1 of the second.
	 */
	public final FieldNode getField(int i) throws IndexOutOfBoundsException {
		FieldCompartment compartment;
		int leftCount = i;
		for (int j=0; ; j++) {
			compartment = getFieldCompartment(j);
			int c = compartment.getChildCount();
			if (leftCount < c) { break; }
			else { leftCount -= c; }
		}
		return (FieldNode)compartment.getChild(leftCount);
	}

	private DebugTarget getFeature(int i) throws IndexOutOfBoundsException {
		return getField(i).element;
	}

	public final int indexOf(DebugTarget feature) {
		// Returns the flat index usable with getField, or -1 when the feature is not shown;
		// countFieldItems is re-evaluated on each pass.
		for (int i=0; i<countFieldItems(); i++) {
			if (getFeature(i).equals(feature)) {
				return i;
			}
		}
		return -1;
	}

	private FieldNode createField(DebugTarget field) {
		// Each field figure gets the "field" subthemes of this figure's appearance and detail
		// themes.
		FieldNode figure = new FieldNode(field,
			appearance().getTheme("field"),
			detail().getTheme("field"));
		figure.addChangeListener(listener);
		return figure;
	}

	/*-------------------------------------------------------------------------------------------*/

	private int getOperationCount() {
		return operationCompartments.getCellCount();
	}

	private OperationCompartment getOperationCompartment(int index) {
		return (OperationCompartment)operationCompartments.getCell(index);
	}

	/*-------------------------------------------------------------------------------------------*/

	public final void collapseAll() {
		for (int i=0; i<getFieldCount(); i++) {
			getFieldCompartment(i).setExpanded(false);
		}
		for (int i=0; i<getOperationCount(); i++) {
			getOperationCompartment(i).setExpanded(false);
		}
	}

	/*-------------------------------------------------------------------------------------------*/

	public final void expandAll() {
		for (int i=0; i<getFieldCount(); i++) {
			getFieldCompartment(i).setExpanded(true);
		}
		for (int i=0; i<getOperationCount(); i++) {
			getOperationCompartment(i).setExpanded(true);
		}
	}

	/*-------------------------------------------------------------------------------------------*/

	private OperationNode createOperation(Operation operation) {
		OperationNode figure = new OperationNode(operation,
			appearance().getTheme("operation"),
			detail().getTheme("operation"));
		figure.addListener(listener);
		return figure;
	}

	/*-------------------------------------------------------------------------------------------*/

	private void buildCompartments(Classifier dclass, int level) {
		if (dclass == null) {
			return;
		}
		// Recursing before adding means base-class compartments are added first and level grows
		// toward the base, so the model itself is level 0.
		buildCompartments(dclass.getParent(), level + 1);  // recursive on base class
		if (isFieldCompartmentShown()) {
			// A compartment starts expanded only when its level is below the fold level, e.g.
			// fold-level 1 expands just the model's own compartments and 0 expands none.
			fieldCompartments.addCell(new FieldCompartment(dclass, level < getFoldLevel()), "stretch");
		}
		if (isOperationCompartmentShown()) {
			operationCompartments.addCell(new OperationCompartment(this, dclass, level < getFoldLevel()), "stretch");
		}
	}

	private int getFoldLevel() {
		int level = detail().resolveInt(detailTheme, "fold-level");
		if (level < 0) {
			// A negative fold level counts back from Integer.MAX_VALUE, e.g. -1 gives MAX_VALUE-1,
			// which in practice expands every level.
			level = Integer.MAX_VALUE + level;
		}
		return level;
	}

	/*-------------------------------------------------------------------------------------------*/

	private void initLayout() {
		// Rebuilds everything from scratch; old cells are removed and new compartments are created
		// for the current model and themes.
		removeAllCells();
		nameCompartment = new NameCompartment(this,
			getNameTheme(),
			detail().getTheme("name-compartment"));
		fieldCompartments = new LayoutPanel(Layout.vertical(), appearance());
		operationCompartments = new LayoutPanel(Layout.vertical(), appearance());
		// The comparators must exist before buildCompartments, because each compartment's
		// createHeader adds its items in sorted order through fieldOrderOf and operationOrderOf.
		fieldOrder = createOrder(appearance().resolveStrings(appearanceTheme, "order-fields-by"));
		operationOrder = createOrder(appearance().resolveStrings(appearanceTheme, "order-operations-by"));
		buildCompartments(model, 0);  // recursive
		addCell(nameCompartment, "stretch");
		addCell(fieldCompartments, "stretch");
		addCell(operationCompartments, "stretch");
		updateVisibility();
	}

	private void updateLayout() {
		if (initialized) {
			initLayout();
		}
	}

	private void updateVisibility() {
	    Insets2 padded = new Insets2(8);
	    ShapeRenderer unpadded = Defaults.create();
	    // These count compartments, not items, so a class chain with the field compartment shown
	    // has fields here even when every compartment is empty.
	    boolean hasFields = (getFieldCount() > 0);
	    boolean hasOperations = (getOperationCount() > 0);
		// The name compartment is padded when anything follows it, and the field panel is padded
		// only when the operation panel follows it.
		nameCompartment.setOutline(hasFields || hasOperations ? padded : unpadded);
		fieldCompartments.setOutline(!hasFields || !hasOperations ? unpadded : padded);
	}

	/*-------------------------------------------------------------------------------------------*/

	public void onThemeValueChanged(String tag, Theme2 baseTheme, Object oldValue, Object newValue) {
		super.onThemeValueChanged(tag, baseTheme, oldValue, newValue);
		// Any theme change rebuilds the whole layout, discarding expansion state that was changed
		// after construction.
		updateLayout();
	}

	/*-------------------------------------------------------------------------------------------*/

	public void onThemeChanged(String tag, Theme2 baseTheme, Theme2 subtheme) {
		super.onThemeChanged(tag, baseTheme, subtheme);
		updateLayout();
	}

	/*-------------------------------------------------------------------------------------------*/

	private static Comparator createOrder(String[] modes) {
		return MemberComparators.getInstance().create(modes);
	}

	/*-------------------------------------------------------------------------------------------*/

	private boolean isFieldCompartmentShown() {
		return detail().resolveBoolean(detailTheme, "show-field-compartment");
	}

	/*-------------------------------------------------------------------------------------------*/

	private boolean isOperationCompartmentShown() {
		return detail().resolveBoolean(detailTheme, "show-operation-compartment");
	}

	/*-------------------------------------------------------------------------------------------*/

	private Theme2 getNameTheme() {
		String key;
		// An active model takes precedence over a garbage-collected one; all other models use the
		// inactive theme.
		if (model.isActive()) { key = "active-name-compartment"; }
		else if (model.isGarbageCollected()) { key = "gc-name-compartment"; }
		else { key = "inactive-name-compartment"; }
		return appearance().getTheme(key);
	}

	/*-------------------------------------------------------------------------------------------*/

	private Theme2 getHeadingTheme() {
		return appearance().getTheme("list-compartment-heading");
	}

	/*-------------------------------------------------------------------------------------------*/

	private final class EventRelay implements ObjectListener, FigureListener {
		/**
		 * Forwards a result from the model or an item figure to this figure's listeners, with this
		 * figure as the event source.
		 */
		public final void onResult(Object result, ValueSource source) {
			Templates.fireEvent(listenersOf(ClassFigure.this), ClassFigure.this, source);
		}

		public final void changed() {
			// Re-reads the name theme so the name compartment reflects a change between active,
			// garbage-collected and inactive.
			nameCompartmentOf(ClassFigure.this).setAppearance(nameThemeOf(ClassFigure.this));
		}

		public final void changed(DebugTarget feature) {
		}
	}

	/*-------------------------------------------------------------------------------------------*/

	abstract class Compartment extends LayoutPanel implements ActionListener, ObjectListener {
		/**
		 * The class this compartment lists; it must not be null since the constructor registers on
		 * it.
		 */
		public Classifier model;
		/**
		 * While false the compartment holds only its header; item figures exist only while it is
		 * true.
		 */
		public boolean expanded;
		private ToggleButton toggleButton;
		private Label2 label;

		/**
		 * @param model Not null.
		 * @param expanded Initial value only; later changes must be made with setExpanded.
		 */
		public Compartment(Classifier model, boolean expanded) {
			super(Layout.vertical());
			this.model = model;
			this.expanded = expanded;
			// Registered so that changes to the class's members reach changed(DebugTarget);
			// dispose removes the registration.
			model.addListener(this);
		}

		public void dispose() {
			model.removeListener(this);
			removeAllItems();
			super.dispose();
		}

		public final void changed() {}

		public final void setExpanded(boolean expanded) {
			if (this.expanded != expanded) {
				// Items are removed before the flag is cleared and added after it is set, because
				// addItem and removeItem act only while expanded.
				if (!expanded) {
					removeAllItems();
				}
				this.expanded = expanded;
				if (expanded) {
					addAllItems();
				}
				refreshHeading();
			}
		}

		public abstract int getItemCount();

		public abstract Key getItemAt(int i);

		public abstract Key getKeyAt(int i);

		public abstract Comparator getComparator();

		public abstract Figure createItem(Key key);

		public final int getChildCount() {
			// Cell 0 is the header toggle, so children start at cell 1; before createHeader there
			// may be no cells at all, hence the clamp to 0.
			return Math.max(getCellCount() - 1, 0);
		}

		public final Figure getChild(int index) {
			return getCell(index + 1);
		}

		public final int indexOfKey(Key key) {
			for (int i=0; i<getChildCount(); i++) {
				if (getKeyAt(i).equals(key)) {
					return i;
				}
			}
			return -1;
		}

		private void insertChild(int index, Figure f) {
			insertCell(index + 1, f, "stretch");
		}

		private void removeChild(int index) {
			Figure f = getChild(index);
			removeCell(index + 1);
			f.dispose();
		}

		public void changed(DebugTarget feature) {}

		public final void addItem(Key key) {
			if (expanded) {
				int position = 0;
				boolean found = false;
				// Insertion sort: the new item goes before the first child that compares greater,
				// so equal keys keep arrival order; e.g. adding b to [a, c] stops at c and inserts
				// at 1.
				while (position < getChildCount() && !found) {
					if (getComparator().compare(key, getKeyAt(position)) < 0) {
						found = true;
					}
					else {
						position++;
					}
				}
				insertChild(position, createItem(key));
				refreshHeading();
			}
		}

		public final void removeItem(Key key) {
			// A collapsed compartment ignores removals because it holds no item figures.
			if (expanded) {
				removeChild(indexOfKey(key));
				refreshHeading();
			}
		}

		private void addAllItems() {
			// Adds items one by one through addItem, so they end sorted; nothing is added while
			// collapsed.
			for (int i=0; i<getItemCount(); i++) {
				addItem(getItemAt(i));
			}
			refreshHeading();
		}

		private void removeAllItems() {
			for (int i=0; i<getItemCount(); i++) {
				removeItem(getItemAt(i));
			}
			refreshHeading();
		}

		/*---------*/

		private void refreshHeading() {
			// Prefixes "- " when expanded and "+ " when collapsed, but only if the class has
			// items; label and toggleButton must already exist, so createHeader has to run first.
			String s = "";
			if (getItemCount() > 0) {
				s += expanded ? "- " : "+ ";
			}
			s += model.getName();
			label.updateText(s);
			toggleButton.setActive(getItemCount() > 0);
		}

		/*---------*/

		public final void actionPerformed(ActionEvent event) {
			setExpanded(!expanded);
		}

		/*---------*/

		public final void createHeader() {
			// Builds the header as cell 0, which the child index arithmetic relies on, then fills
			// in the items if expanded.
			removeAllCells();

			label = new Label2();

			toggleButton = new ToggleButton(label, headingThemeOf(ClassFigure.this));
			toggleButton.addActionListener(this);
			addCell(toggleButton, "leading");

			addAllItems();
		}
	}

	/*-------------------------------------------------------------------------------------------*/

	private final class FieldCompartment extends Compartment implements StatusListener {

		public FieldCompartment(Classifier model, boolean expanded) {
			super(model, expanded);
			// The header is built before status listeners are added; every field of the class is
			// listened to, shown or not.
			createHeader();
			for (int i=0; i<getItemCount(); i++) {
				((DebugTarget)getItemAt(i)).addStatusListener(this);
			}
		}

		public final void dispose() {
			for (int i=0; i<getItemCount(); i++) {
				((DebugTarget)getItemAt(i)).removeStatusListener(this);
			}
			super.dispose();
		}

		public final int getItemCount() {
			return model.size();
		}

		public final Key getItemAt(int i) {
			return model.getTarget(i);
		}

		public final Key getKeyAt(int i) {
			return ((FieldNode)getChild(i)).element;
		}

		public final Comparator getComparator() {
			return fieldOrderOf(ClassFigure.this);
		}

		public final Figure createItem(Key key) {
			return newFieldOf(ClassFigure.this, (DebugTarget)key);
		}

		public final void changed(DebugTarget feature) {
			// Called when a field is reported; it is inserted in sorted order if expanded and
			// watched for status changes.
			addItem(feature);
			feature.addStatusListener(this);
		}

		public final void onStatus() {
		}

		public final void statusChanged(DebugTarget feature) {
			// A field gaining a non-null status forces its compartment open; nothing collapses it
			// again here.
			if (feature.getStatus() != null) {
				setExpanded(true);
			}
		}
	}

	/*-------------------------------------------------------------------------------------------*/

	public static Theme2 nameThemeOf(ClassFigure figure) { return figure.getNameTheme(); }
	/**
	 * Static accessors that let the compartment classes and NameCompartment reach this figure's
	 * private state and factories.
	 */
	public static NameCompartment nameCompartmentOf(ClassFigure figure) { return figure.nameCompartment; }
	public static ListenerHub listenersOf(ClassFigure figure) { return figure.listeners; }
	public static Classifier modelOf(ClassFigure figure) { return figure.model; }
	public static Theme2 headingThemeOf(ClassFigure figure) { return figure.getHeadingTheme(); }

	/*---------*/

	public static FieldNode newFieldOf(ClassFigure figure, DebugTarget field) {
		return figure.createField(field);
	}

	public static Comparator fieldOrderOf(ClassFigure figure) { return figure.fieldOrder; }

	public static OperationNode newOperationOf(ClassFigure figure, Operation operation) {
		return figure.createOperation(operation);
	}

	public static Comparator operationOrderOf(ClassFigure figure) { return figure.operationOrder; }

	/*-------------------------------------------------------------------------------------------*/
}
