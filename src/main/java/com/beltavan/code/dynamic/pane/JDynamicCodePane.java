/*
 * Shows the code of one runtime frame in a CodeEditor, with a toolbar to move along the call
 * stack, toggle stepping, show locals, open the full source and see the current location. A
 * TableSource provides the code, the label, the locals table model and the controls behind each
 * button; modelListener reloads the code and label whenever the source refreshes. Showing locals
 * swaps the editor for a split pane with the editor on the left and the variables table on the
 * right. The variables table exports the selected reference values for drag and drop. dispose
 * undoes the listener and painter hookups and detaches the button actions.
 */
package com.beltavan.code.dynamic.pane;

import de.ralrotra.Common;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.TransferHandler;

import unnamed.ActionBridge;
import unnamed.CodeEditor;
import unnamed.EditorSettings;
import unnamed.FrameDirection;
import unnamed.LineFocusBinder;
import unnamed.ObjectTransferable;
import unnamed.Preconditions;
import unnamed.RefreshListener;
import unnamed.ReferenceSource;
import unnamed.Resources;
import unnamed.ResourceLocator;
import unnamed.StepKind;
import unnamed.StepToggleAction;
import unnamed.SyntaxTokenizer;
import unnamed.TableSource;
import unnamed.Theme;
import unnamed.TransferFlavors;

/**
 * A component that display a particular runtime source. Can navigate over
 * the runtime call stack and optionally shows a table of local variables.
 * 
 *
 */
public final class JDynamicCodePane extends JComponent {
	public JDynamicCodePane(TableSource model, SyntaxTokenizer tokenizer) {
		Preconditions.requireNonNull("model", model);
		this.model = model;
		// modelListener is a field initializer, so it already exists here even though it is
		// declared lower down.
		this.model.addRefreshListener(modelListener);
		
		bottomButton = createNavButton(FrameDirection.BOTTOM);
		downButton = createNavButton(FrameDirection.DOWN);
		upButton = createNavButton(FrameDirection.UP);
		topButton = createNavButton(FrameDirection.TOP);

		stepInButton = createStepButton(StepKind.STEP_IN);
		stepOverButton = createStepButton(StepKind.STEP_OVER);
		stepOutButton = createStepButton(StepKind.STEP_OUT);
		
		localsButton = new JToggleButton();
		localsButton.setIcon(new ImageIcon(getResources().findResourceUrl("locals.png")));
		localsButton.setFocusable(false);
		localsButton.setToolTipText("Show local variables");
		localsButton.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(ActionEvent e) {
				// Putting sourceView into the split pane takes it out of this pane, since a Swing
				// component has one parent; adding the split pane with no constraint puts it in
				// the BorderLayout center.
				if (localsButton.isSelected()) {
					splitPane.setLeftComponent(sourceView);
					add(splitPane);
				} else {
					remove(splitPane);
					add(sourceView);
				}
				// The divider can only be placed by proportion once the split pane has a size, so
				// validate runs first; 0.666 gives the source about two thirds of the width.
				validate();
				splitPane.setDividerLocation(0.66666666666666666);
			}
		});
		
		variablesTable = new JTable(model.getTableModel());
		// Reordering is disabled because the transfer handler reads the values from view column 1.
		variablesTable.getTableHeader().setReorderingAllowed(false);
		variablesTable.setDragEnabled(true);
		variablesTable.setTransferHandler(new VariablesTransferHandler());
		variablesScroll = new JScrollPane(variablesTable);
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setBorder(null);
		// A weight of 0.5 shares any extra width equally between the source and the variables.
		splitPane.setResizeWeight(0.5);
		splitPane.setRightComponent(variablesScroll);

		openSourceButton = createOpenSourceButton();
		
		locationLabel = new JLabel(model.getLabel());
		locationLabel.setOpaque(false);

		toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.add(topButton);
		toolBar.add(upButton);
		toolBar.add(downButton);
		toolBar.add(bottomButton);
		toolBar.addSeparator();
		toolBar.add(stepInButton);
		toolBar.add(stepOverButton);
		toolBar.add(stepOutButton);
		toolBar.addSeparator();
		toolBar.add(localsButton);
		toolBar.addSeparator();
		toolBar.add(openSourceButton);
		toolBar.addSeparator();
		toolBar.add(locationLabel);

		sourceView = new CodeEditor(model.getCode(), tokenizer);
		// Both painters bind to the same editor; dispose must release them together.
		topFramePainter = new LineFocusBinder(sourceView, "top-frame-instruction-pointer");
		callStackPainter = new LineFocusBinder(sourceView, "call-stack-instruction-pointer");
		
		setLayout(new BorderLayout());
		add(BorderLayout.NORTH, toolBar);
		add(BorderLayout.CENTER, sourceView);
	}

	public final void dispose() {
		topFramePainter.dispose();
		callStackPainter.dispose();
		model.removeRefreshListener(modelListener);
		// Only the top, up, down, bottom and open-source buttons are JButtons and carry an
		// ActionBridge; toggle buttons, separators and the label are skipped.
		final Component[] buttons = toolBar.getComponents();
		for (Component component : buttons) {
			if (component instanceof JButton) {
				JButton button = (JButton) component;
				((ActionBridge) button.getAction()).detach();
			}
		}
	}

	public final RefreshListener modelListener = new RefreshListener() {
		@Override public final void refresh() {
			// Replaces the editor model with the code current after the refresh, so the view
			// follows frame changes.
			sourceView.setModel(model.getCode());
			locationLabel.setText(model.getLabel());
		}
	};

	public final void setAppearance(EditorSettings settings) {
		sourceView.setAppearance(settings);
	}

	/**
	 * Marks the top frame's instruction pointer.
	 */
	public final LineFocusBinder topFramePainter;
	
	/**
	 * Marks the call stack's instruction pointer.
	 */
	public final LineFocusBinder callStackPainter;
	
	/**
	 * Shows the source code.
	 */
	public final CodeEditor sourceView;

	public final JToolBar toolBar;

	public final JButton bottomButton;
	public final JButton downButton;
	public final JButton upButton;
	public final JButton topButton;
	public final JToggleButton stepInButton;
	public final JToggleButton stepOverButton;
	public final JToggleButton stepOutButton;
	public final JToggleButton localsButton;
	public final JButton openSourceButton;

	public final JLabel locationLabel;
	public final TableSource model;
	
	public final JSplitPane splitPane;
	public final JScrollPane variablesScroll;
	public final JTable variablesTable;

	/**
	 * Exports the objects of the selected variables as an object-reference list,
	 * e.g. to be dropped on a structure diagram.
	 */
	private final class VariablesTransferHandler extends TransferHandler {
		@Override
		public final int getSourceActions(JComponent component) {
			// Only COPY is offered, so a drop never removes anything from the variables table.
			return COPY;
		}

		@Override
		protected final Transferable createTransferable(JComponent component) {
			final List objects = new ArrayList();
			// Selected rows are view indexes, which getValueAt also uses, and rows whose value is
			// not a ReferenceSource are skipped.
			for (int row : variablesTable.getSelectedRows()) {
				final Object value = variablesTable.getValueAt(row, 1);
				if (value instanceof ReferenceSource) {
					objects.add(value);
				}
			}
			if (objects.isEmpty()) {
				// Returning null means there is nothing to transfer, so no drag starts.
				return null;
			}
			final ObjectTransferable transferable = new ObjectTransferable();
			transferable.add(TransferFlavors.getObjectReferenceListFlavor(), objects);
			return transferable;
		}
	}

	private JButton createOpenSourceButton() {
		final Action action = new ActionBridge(model.getOpenSourceControl());
		action.putValue(Action.SMALL_ICON, new ImageIcon(getResources().findResourceUrl("open-context.png")));
		action.putValue(Action.SHORT_DESCRIPTION, "Open whole source file");
		final JButton button = new JButton(action);
		button.setFocusable(false);
		return button;
	}
	
	private JButton createNavButton(FrameDirection selector) {
		final Action action = new ActionBridge(model.getFrameControl(selector));
		action.putValue(Action.SMALL_ICON,
						new ImageIcon(getClass()
										.getResource(ACTION_ICON_PATH + Common.enumName(selector) + ".png")));
		action.putValue(Action.SHORT_DESCRIPTION, formatEnumName(selector));
		final JButton button = new JButton(action);
		button.setFocusable(false);
		return button;
	}

	private JToggleButton createStepButton(StepKind kind) {
		final JToggleButton button = new JToggleButton();
		// The button is created first because the action is given the button's model.
		final Action action = new StepToggleAction(model.getStepToggle(kind), button.getModel());

		action.putValue(Action.SMALL_ICON,
						new ImageIcon(getResources().findResourceUrl(Common.enumName(kind).replace('_', '-') + ".png")));
		action.putValue(Action.SHORT_DESCRIPTION, formatEnumName(kind));
		button.setFocusable(false);
		// The action is set after its icon and description are in place, so the button takes them
		// up when the action is attached.
		button.setAction(action);

		return button;
	}

	private static String formatEnumName(Enum value) {
		// Keeps the first character of toString() and the rest of enumName with underscores turned
		// into spaces; for instance, an enumName of step_over with a toString() starting with S
		// gives "Step over".
		return value.toString().substring(0, 1) + Common.enumName(value).replace('_', ' ').substring(1);
	}

	public static Theme getTopFrameHighlight() {
		return topFrameHighlight;
	}

	public static Theme getCallStackHighlight() {
		return callStackHighlight;
	}

	private static ResourceLocator getResources() {
		return resources;
	}

	private static final String ACTION_ICON_PATH = "/org/notmart/glaze/resource/22x22/actions/";

	
	/**
	 * Static and shared by every pane, and reached through the getters.
	 */
	private static final Theme topFrameHighlight = Theme.create(Color.decode("#DBEBCC"), true, null);
	
	private static final Theme callStackHighlight = Theme.create(Color.decode("#EBEBEB"), true, null);
	
	private static final ResourceLocator resources = Resources.getResources(JDynamicCodePane.class);
}
