package unnamed;

import com.beltavan.uml.ModellerException;

import de.ralrotra.diagram.theme.tdl.TDLProcessor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.TransferHandler;

/**
 * The sequence diagram of a thread: the calls between its roles, the classes
 * and objects dropped on it or taken from the top frames of the thread, as the
 * thread's recorder reports them.
 */
public final class SequenceDiagramView extends ViewBase implements ItemModelListener, RolePanel.Selector {

	/** The class figures of the roles show their names only. */
	private static final Theme2 ROLE_APPEARANCE = TDLProcessor.createImmutableTheme(
		Templates.getTheme().getTemplate("role-appearance"),
		TypedProperties.loadResource("/de/ralrotra/uml/resource/role-appearance.properties"));
	/**
	 * Role figures use the role-detail template with fold level 0 and neither field nor operation
	 * compartments.
	 */
	private static final Theme2 ROLE_DETAIL;

	static {
		Properties detail = new Properties();
		detail.setProperty("fold-level", "0");
		detail.setProperty("show-field-compartment", "false");
		detail.setProperty("show-operation-compartment", "false");
		ROLE_DETAIL = TDLProcessor.createImmutableTheme(Templates.getTheme().getTemplate("role-detail"), detail);
	}

	public final ThreadReference thread;
	public final SequenceRecorder model;
	public final DiagramComponent diagram;
	public final RolePanel rolePanel = new RolePanel();
	public SequenceSystem system;
	private final LayerModel layers = new LayerModel();
	/** The roles, in the order they have been added; role n is at index n - 1. */
	private final List roles = new ArrayList();
	/** For each item of the model, whether it is drawn. */
	private final List drawn = new ArrayList();
	/** The roles whose objects have been collected: {number of items drawn before, role}. */
	private final List destroyed = new ArrayList();

	/**
	 * @param thread the thread
	 * @param session the session
	 */
	public SequenceDiagramView(final ThreadReference thread, final EditorActions session) throws ModellerException {
		super(session);
		this.thread = thread;
		model = ElementFactory.newModel(thread, true);
		setName(model.getTitle() + " (" + model.getName() + ")");
		diagram = new DiagramComponent(layers);
		SequenceSystem.addDefaultLayers(layers);
		diagram.setTransferHandler(new RoleTransferHandler());
		// The listener is in place before the first rebuild, so steps recorded after it reach
		// itemAdded and rebuild draws those already there.
		model.addItemListener(this);
		rebuild();
		layoutComponents();
	}

	private void layoutComponents() {
		setLayout(new BorderLayout());
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		Action include = new AbstractAction(Resources2.getString("sequence.fastInclude")) {
			public final void actionPerformed(ActionEvent e) {
				includeTopFrames();
			}
		};
		include.putValue(Action.SHORT_DESCRIPTION, Resources2.getString("sequence.fastInclude.tooltip"));
		toolBar.add(include);
		toolBar.addSeparator();
		toolBar.add(diagram.getActionMap().get("zoom-in"));
		toolBar.add(diagram.getActionMap().get("zoom-out"));
		toolBar.add(diagram.getActionMap().get("zoom-1"));
		JPanel north = new JPanel(new BorderLayout());
		north.add(toolBar, BorderLayout.NORTH);
		north.add(rolePanel, BorderLayout.CENTER);
		add(north, BorderLayout.NORTH);
		add(new JScrollPane(diagram), BorderLayout.CENTER);
	}

	@Override
	public final Component getComponent() {
		return diagram;
	}

	@Override
	public final Action getAction(Object key) {
		return EditorActions.PRINT.equals(key) ? diagram.getActionMap().get("print") : null;
	}

	/**
	 * Stops recording: the recorder's requests are closed.
	 */
	@Override
	public final void detach() {
		model.removeItemListener(this);
		model.close();
	}

	/**
	 * Adds the classes and objects of the top frames of the thread as roles, as
	 * many as the preferences give.
	 */
	public final void includeTopFrames() {
		addRoles(model.getFrameRoles(UserSettings.instance.getFastRoleIncludeCount()));
	}

	/**
	 * Adds roles: classes and objects of the thread's debuggee, as the diagram's
	 * recorder or a structure diagram shows them.
	 * @return <code>false</code> if one of them is not of the thread's debuggee
	 */
	public final boolean addRoles(ElementList elements) {
		// All elements are inserted first; if any insert gives null, the error is shown and none
		// of them joins roles, so the role numbers stay as they were.
		List added = new ArrayList();
		for (Iterator i = elements.iterator(); i.hasNext();) {
			Classifier role = model.insert((Classifier) i.next());
			if (role == null) {
				JOptionPane.showMessageDialog(this, ElementFactory.getDebugSessionMessage(), getName(), JOptionPane.ERROR_MESSAGE);
				return false;
			}
			added.add(role);
		}
		for (Iterator i = added.iterator(); i.hasNext();) {
			Classifier role = (Classifier) i.next();
			// A role already present keeps its place. Roles are only appended, because a role's
			// number is its position.
			if (!roles.contains(role)) {
				roles.add(role);
				model.select(role);
			}
		}
		// New roles can make earlier steps drawable, since draw skips steps that touch no role, so
		// the whole diagram is drawn again.
		rebuild();
		return true;
	}

	/**
	 * Draws the diagram again: the roles, then every item of the model.
	 */
	private void rebuild() {
		// Each rebuild starts a new system. Role numbers count from 1: with roles [A, B], A is 1
		// and B is 2.
		SequenceSystem.clearDefaultLayers(layers);
		rolePanel.clearRoles();
		system = new SequenceSystem(layers, this, true, SequenceSystem.sequenceTheme);
		for (int i = 0; i < roles.size(); i++) {
			Integer role = Integer.valueOf(i + 1);
			system.addRole(role, new ClassFigure((Classifier) roles.get(i), ROLE_APPEARANCE, ROLE_DETAIL));
			rolePanel.addRole(role, roles.get(i).toString(), system.clickListener);
		}
		system.update();
		system.addInitialEvent();
		// drawn is refilled step by step. drawDestroyed runs before the first step and after each
		// one, so an end recorded after n steps lands after the nth step again.
		drawn.clear();
		drawDestroyed();
		for (int i = 0; i < model.getResultCount(); i++) {
			draw(model.getItem(i));
			drawDestroyed();
		}
		diagram.revalidate();
		diagram.repaint();
	}

	/**
	 * Ends the lifelines of the roles collected after the items drawn so far.
	 */
	private void drawDestroyed() {
		for (Iterator i = destroyed.iterator(); i.hasNext();) {
			Object[] destroy = (Object[]) i.next();
			// The count stored with an end is the number of steps drawn before it. The end is
			// replayed only at that point.
			if (((Integer) destroy[0]).intValue() == drawn.size()) {
				system.addDestroy(roleOf((Pointer) destroy[1]));
			}
		}
	}

	/**
	 * Ends the lifelines of the roles whose objects have been collected since the last check (6,3).
	 */
	private void checkCollected() {
		for (Iterator i = roles.iterator(); i.hasNext();) {
			Pointer role = (Pointer) i.next();
			// Only object roles can be collected; class roles never end. isDestroyed keeps a role
			// from being ended twice.
			if (role.getTarget() instanceof ObjectReference2 && !isDestroyed(role)
					&& ((ObjectReference2) role.getTarget()).isCollected()) {
				// The current step count lets rebuild and itemRemoved find this end in the same
				// place later.
				destroyed.add(new Object[] {Integer.valueOf(drawn.size()), role});
				system.addDestroy(roleOf(role));
			}
		}
	}

	private boolean isDestroyed(Pointer role) {
		for (Iterator i = destroyed.iterator(); i.hasNext();) {
			if (((Object[]) i.next())[1].equals(role)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A pointer that is not a role gives 0 (indexOf -1 plus 1). rebuild never adds a role 0.
	 */
	private Integer roleOf(Pointer element) {
		return Integer.valueOf(roles.indexOf(element) + 1);
	}

	/**
	 * Draws the message of a recorded step, and ends the lifelines of the
	 * objects collected by then.
	 */
	public final void itemAdded(ItemEvent event) {
		draw(event);
		checkCollected();
		diagram.revalidate();
		diagram.repaint();
	}

	/**
	 * Draws the message of a step; a step between classes and objects that are
	 * not roles is not drawn.
	 */
	private void draw(ItemEvent event) {
		Integer source = roleOf(event.getSource());
		Integer target = roleOf(event.getDestination());
		// A step is drawn if either end is a role; the other end may then be 0.
		boolean draw = system.hasRole(source) || system.hasRole(target);
		if (draw) {
			// A null caption becomes empty. Code 1 is a call and gets "()", so "run" becomes
			// "run()". Code 2 is a return, and any other code an exception.
			String caption = event.getCaption() != null ? event.getCaption() : "";
			switch (event.getCode()) {
			case 1:
				system.addCall(source, target, new Label2(caption + "()", null));
				break;
			case 2:
				system.addReturn(source, target, new Label2(caption, null));
				break;
			default:
				system.addException(source, target, new Label2(caption, null));
				break;
			}
		}
		// There is one flag per step, drawn or not, so drawn.size() is the number of steps
		// handled. itemRemoved relies on this to know whether to rewind.
		drawn.add(Boolean.valueOf(draw));
	}

	/**
	 * Takes the message of the last step back, and the ends of the lifelines
	 * drawn after it.
	 */
	public final void itemRemoved(ItemEvent event) {
		// Ends drawn after the last step are taken back first, each with one rewind. Going
		// backwards keeps remove(i) from shifting entries not yet visited.
		for (int i = destroyed.size() - 1; i >= 0; i--) {
			if (((Integer) ((Object[]) destroyed.get(i))[0]).intValue() == drawn.size()) {
				destroyed.remove(i);
				system.rewind(1);
			}
		}
		// Expects at least one step handled. The step itself is rewound only if it was drawn.
		if (((Boolean) drawn.remove(drawn.size() - 1)).booleanValue()) {
			system.rewind(1);
		}
		diagram.revalidate();
		diagram.repaint();
	}

	/**
	 * Selects the figure of a role and shows it.
	 */
	public final void selectRole(Integer role) {
		Figure figure = system.getRoleFigure(role.intValue());
		// A number with no role figure selects nothing.
		if (figure != null) {
			diagram.selection.clearItems();
			diagram.selection.addItem(figure);
			diagram.scrollRectToVisible(diagram.snapRectangle(figure.getBounds(), new Rectangle2D.Double()).getBounds());
		}
	}

	/**
	 * Takes the classes and objects dropped on the diagram as roles.
	 */
	private final class RoleTransferHandler extends TransferHandler {

		public final boolean canImport(TransferHandler.TransferSupport support) {
			return StructureTransferHandler.instance.isSupported(support.getDataFlavors());
		}

		public final boolean importData(TransferHandler.TransferSupport support) {
			// importData can be called without a prior canImport, as on paste, so the flavors are
			// checked again.
			if (!canImport(support)) {
				return false;
			}
			ElementList elements = StructureTransferHandler.instance.fromTransferable(support.getTransferable());
			// An empty or unreadable transfer returns false and leaves the roles as they were.
			return elements != null && !elements.isEmpty() && addRoles(elements);
		}
	}
}
