/*
 * Shows the breakpoints of a BreakpointManager in a table and lets the user dispose the selected
 * ones from a toolbar button. The inner BreakpointListener ties things together: it listens to the
 * manager and to each breakpoint, and pushes the current list into both the table model and the
 * highlighting renderer. A "breakpoints" change from the manager moves the per-breakpoint
 * listeners from the old list to the new one. A "reachedThread" change from a breakpoint
 * highlights that row and, when the new value is non-null, resets both handlers.
 */
package com.beltavan.breakpoints;

import de.ralrotra.Common;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;

import unnamed.Breakpoint;
import unnamed.BreakpointManager;
import unnamed.HighlightingCellRenderer;
import unnamed.ResetHandler;
import unnamed.Resources;
import unnamed.ThreadBreakpointModel;

/**
 * Displays a list of breakpoints, and allows to delete existing breakpoints.
 * 
 *
 */
public final class JBreakpointPane extends JComponent {
	public JBreakpointPane(BreakpointManager model, ResetHandler onReachedHandler,
	        ResetHandler onReachedNotifier) {
		this.onReachedHandler = onReachedHandler;
		this.onReachedNotifier = onReachedNotifier;

		breakpointModel = new ThreadBreakpointModel(model.getBreakpoints());
		// The renderer keeps its own row list next to the table model, so refreshView must update
		// both for the highlight to match the rows shown.
		cellRenderer = new HighlightingCellRenderer(breakpointModel, model.getBreakpoints());
		table = new JTable(breakpointModel);
		table.setColumnSelectionAllowed(false);
		table.getTableHeader().setReorderingAllowed(false);
		table.setRowSelectionAllowed(true);
		// Only columns whose class is String use the highlighting renderer.
		table.setDefaultRenderer(String.class, cellRenderer);
		JScrollPane scrollPane = new JScrollPane(table);
		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);

		toolBar = new JToolBar();
		removeAction = new AbstractAction() {
			{
				setActionIcon(this, "list-remove");
				setActionTooltip(this, "delete");
			}

			@Override
			public final void actionPerformed(ActionEvent e) {
				final int[] selectedRows = table.getSelectedRows();
				if (selectedRows.length > 0) {
					// Row indexes are used straight as list indexes; no sorter is set on the
					// table, so view rows match the manager's order.
					List breakpoints = breakpointListener.getModel();
					List selectedBreakpoints = Common.newArrayList();
					for (int i = 0; i < selectedRows.length; i++) {
						selectedBreakpoints.add(breakpoints.get(selectedRows[i]));
					}
					// Every selected row is turned into a breakpoint before any is disposed, so
					// the lookups do not depend on any list change a dispose may cause.
					for (Breakpoint d : (List<Breakpoint>) selectedBreakpoints) {
						d.dispose();
					}
				}
			}
		};
		removeButton = new JButton(removeAction);
		removeButton.setFocusable(false);
		toolBar.setFloatable(false);
		toolBar.add(removeButton);
		add(BorderLayout.NORTH, toolBar);

		// Created last; its constructor registers the listeners and fills the view, and the remove
		// action only reads it when the action runs.
		breakpointListener = new BreakpointListener(model);
	}

	public final BreakpointManager getModel() {
		return breakpointListener.model;
	}

	public final void setModel(BreakpointManager model) {
		breakpointListener.setModel(model);
	}

	private final class BreakpointListener implements PropertyChangeListener {
		BreakpointListener(BreakpointManager model) {
			setModel(model);
		}

		public BreakpointManager model = null;

		/**
		 * Before switching managers, listeners are removed from the old manager and its
		 * breakpoints, so an old breakpoint cannot update this pane anymore.
		 */
		public final void setModel(BreakpointManager model) {
			if (this.model != null) {
				unregisterListeners(getModel());
				this.model.removePropertyChangeListener(this);
			}
			this.model = model;
			this.model.addPropertyChangeListener(this);
			registerListeners(getModel());
			refreshView();
		}

		final public List getModel() {
			return model.getBreakpoints();
		}

		@Override
		public final void propertyChange(PropertyChangeEvent evt) {
			// The old list is copied, and the listener is then removed from each old breakpoint
			// and added to each breakpoint of the current list.
			if (evt.getPropertyName().equals("breakpoints")) {
				List prevValue = (List) evt.getOldValue();
				List newValue = Common.newArrayList();
				for (Breakpoint d : (List<Breakpoint>) prevValue) {
					newValue.add(d);
				}
				unregisterListeners(newValue);
				registerListeners(getModel());
				refreshView();
			}
			else if (evt.getPropertyName().equals("reachedThread")) {
				// The event source is the breakpoint that fired, and it becomes the highlighted
				// row.
				updateReachedBreakpoint((Breakpoint) evt.getSource());
				if (evt.getNewValue() != null) {
					onReachedHandler.reset();
					onReachedNotifier.reset();
				}
			}
		}

		private void refreshView() {
			cellRenderer.rowItems = getModel();
			breakpointModel.setItems(getModel());
		}

		private void updateReachedBreakpoint(Breakpoint breakpoint) {
			cellRenderer.setHighlighted(breakpoint);
			breakpointModel.refresh();
		}

		@SuppressWarnings("unchecked")
		private void registerListeners(List breakpoints) {
			for (Breakpoint d : (List<Breakpoint>) breakpoints) {
				d.addPropertyChangeListener(this);
			}
		}

		private void unregisterListeners(List breakpoints) {
			for (Breakpoint d : (List<Breakpoint>) breakpoints) {
				d.removePropertyChangeListener(this);
			}
		}
	}

	public final Breakpoint getSelectedBreakpoint() {
		// Uses the lead selection index, so with several rows selected only the row last clicked
		// is returned; -1 means no selection.
		final int index = table.getSelectionModel().getLeadSelectionIndex();
		if (index >= 0) {
			return (Breakpoint) getModel().getBreakpoints().get(index);
		}
		return null;
	}

	public final BreakpointListener breakpointListener;

	public final JToolBar toolBar;

	public final Action removeAction;
	public final JButton removeButton;

	public final JTable table;
	public final ThreadBreakpointModel breakpointModel;
	public final HighlightingCellRenderer cellRenderer;

	/**
	 * Reset when a breakpoint is reached.
	 */
	public final ResetHandler onReachedHandler;

	/**
	 * Reset when a breakpoint is reached.
	 */
	public final ResetHandler onReachedNotifier;

	public static void setActionIcon(Action action, String name) {
		// The path is resolved from the class of the passed action; for the name list-remove it
		// ends in list-remove.png.
		action.putValue(Action.SMALL_ICON,
		        new ImageIcon(action.getClass().getResource(ICON_PATH + name + ".png")));
	}

	public static void setActionTooltip(Action action, String id) {
		final ResourceBundle resources = getResourceBundle();
		// The id delete looks up the key delete.tooltip; ResourceBundle.getString throws
		// MissingResourceException when the key is absent.
		final String key = id + ".tooltip";
		final String prompt = resources.getString(key);
		action.putValue(Action.SHORT_DESCRIPTION, prompt);
	}

	private static ResourceBundle getResourceBundle() {
		return Resources.getBundle(JBreakpointPane.class);
	}

	private static final String ICON_PATH = "/org/notmart/glaze/resource/16x16/actions/";
}
