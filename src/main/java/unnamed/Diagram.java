package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.TransferHandler;

/**
 * The diagram of a structure diagram view: its nodes are class figures of the
 * types of one debuggee. A click selects a node; cut, copy, paste and delete
 * act on the selection through the transfer support, which also takes the
 * nodes dropped on the diagram.
 */
public final class Diagram extends DiagramComponent {

	/**
	 * The space between two nodes that are placed side by side.
	 */
	private static final double GAP = 20.0;

	public TransferSupport transferSupport = TransferSupport.getInstance();

	private final DiagramModel model;
	private final LayerModel layers;
	private final Theme2 detail;

	public Diagram(DiagramModel model, Theme2 detail) {
		this(model, detail, new LayerModel());
	}

	/**
	 * The same layer model goes to the base class and is kept here, so hit tests see the painted
	 * layers.
	 */
	private Diagram(DiagramModel model, Theme2 detail, LayerModel layers) {
		super(layers);
		this.model = model;
		this.layers = layers;
		this.detail = detail;
		// nodeLayer() reads layer 0, so this layer has to stay the first one.
		addLayer(new NamedLayer("standard"));
		setTool(new SelectionTool());
		setTransferHandler(new NodeTransferHandler());
		installEditActions();
	}

	public final DiagramModel getModel() {
		return model;
	}

	private NamedLayer nodeLayer() {
		return (NamedLayer) getLayer(0);
	}

	/**
	 * Adds a node at a free place, at or to the right of the given point, and
	 * selects it; a node that the diagram shows already is only selected.
	 */
	public final void addNode(Classifier node, double x, double y) {
		// Unlike pasted or dropped lists, this node is not checked against the debuggee.
		selection.clearItems();
		selection.addItem(place(node, x, y));
	}

	private ClassFigure place(Classifier node, double x, double y) {
		ClassFigure figure = findFigure(node);
		// A node gets only one figure. The model is told only when a figure is new.
		if (figure == null) {
			figure = new ClassFigure(node);
			figure.setDetail(detail);
			// The figure joins the layer before freeX runs, so freeX skips it by identity and does
			// not test it against itself.
			nodeLayer().add(figure);
			figure.setLayoutPosition(freeX(figure, x, y), y);
			model.nodeAdded(node);
		}
		return figure;
	}

	/**
	 * Adds the nodes of a list and selects them, unless one of them is not of
	 * this diagram's debuggee.
	 */
	private boolean addNodes(ElementList nodes, double x, double y) {
		// A null or empty list changes nothing and is reported as not added.
		if (nodes == null || nodes.isEmpty()) {
			return false;
		}
		// Every node is checked before any is added, so a list with one foreign node adds nothing.
		for (Iterator i = nodes.iterator(); i.hasNext();) {
			if (!model.accepts((Classifier) i.next())) {
				JOptionPane.showMessageDialog(this, ElementFactory.getDebugSessionMessage(), getName(), JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		selection.clearItems();
		for (Iterator i = nodes.iterator(); i.hasNext();) {
			// All nodes start at the same point, and freeX moves each one right of those already
			// placed.
			selection.addItem(place((Classifier) i.next(), x, y));
		}
		return true;
	}

	private ClassFigure findFigure(Classifier node) {
		for (int i = 0; i < nodeLayer().childCount(); i++) {
			ClassFigure figure = (ClassFigure) nodeLayer().childAt(i);
			// This is a linear search, and matching uses the node's equals.
			if (figure.model.equals(node)) {
				return figure;
			}
		}
		return null;
	}

	/**
	 * Returns the first x at or right of the given one where the figure overlaps no other node.
	 */
	private double freeX(Figure figure, double x, double y) {
		// Passes repeat until one finds no overlap, because moving past one node can land on
		// another. For example, a node at x 0 with width 100 moves a new figure at 0 to 100 + GAP
		// = 120.
		boolean moved = true;
		while (moved) {
			moved = false;
			Rectangle2D place = new Rectangle2D.Double(x, y, figure.getWidth(), figure.getHeight());
			for (int i = 0; i < nodeLayer().childCount(); i++) {
				Figure other = nodeLayer().childAt(i);
				if (other != figure && other.getBounds().intersects(place)) {
					x = other.getX() + other.getWidth() + GAP;
					moved = true;
				}
			}
		}
		return x;
	}

	/**
	 * Returns the nodes of the selected figures.
	 */
	private ElementList getSelectedNodes() {
		ElementList nodes = new ElementList();
		for (ElementIterator i = selection.iterator(); i.hasNext();) {
			nodes.add(((ClassFigure) i.nextElement()).model);
		}
		return nodes;
	}

	private void deleteSelection() {
		// The selection is copied first because clearItems empties it. It is cleared before
		// disposing so it never holds disposed figures.
		List selected = new ArrayList();
		for (ElementIterator i = selection.iterator(); i.hasNext();) {
			selected.add(i.nextElement());
		}
		selection.clearItems();
		for (Iterator i = selected.iterator(); i.hasNext();) {
			ClassFigure figure = (ClassFigure) i.next();
			model.nodeRemoved(figure.model);
			figure.dispose();
		}
	}

	private Clipboard getClipboard() {
		return Toolkit.getDefaultToolkit().getSystemClipboard();
	}

	private void copySelection() {
		// No owner is passed, so no lost-ownership notice comes back.
		getClipboard().setContents(transferSupport.createTransferable(getSelectedNodes()), null);
	}

	private void paste() {
		Transferable contents = getClipboard().getContents(this);
		if (contents != null && transferSupport.isSupported(contents.getTransferDataFlavors())) {
			// Pasted nodes start at the origin and are moved right past the nodes already shown.
			addNodes(transferSupport.fromTransferable(contents), 0.0, 0.0);
		}
	}

	private void installEditActions() {
		final Action[] selectionActions = {
			new DiagramAction(this, "cut") {
				public final void actionPerformed(ActionEvent e) {
					// Copy must come before delete, because delete empties the selection.
					copySelection();
					deleteSelection();
				}
			},
			new DiagramAction(this, "copy") {
				public final void actionPerformed(ActionEvent e) {
					copySelection();
				}
			},
			new DiagramAction(this, "delete") {
				public final void actionPerformed(ActionEvent e) {
					deleteSelection();
				}
			},
		};
		registerAction("cut", selectionActions[0], false);
		registerAction("copy", selectionActions[1], false);
		registerAction("delete", selectionActions[2], false);
		registerAction("paste", new DiagramAction(this, "paste") {
			public final void actionPerformed(ActionEvent e) {
				paste();
			}
		}, false);
		RefreshListener selectionListener = new RefreshListener() {
			public final void refresh() {
				// Cut, copy and delete are enabled only while something is selected. Paste is not
				// in the array and stays enabled.
				boolean selected = selection.iterator().hasNext();
				for (int i = 0; i < selectionActions.length; i++) {
					selectionActions[i].setEnabled(selected);
				}
			}
		};
		selection.addRefreshListener(selectionListener);
		// This runs once now, so the actions start in the right state before any selection change.
		selectionListener.refresh();
	}

	/**
	 * Selects the node under the mouse; with Control or Shift down it adds the
	 * node to the selection or takes it out.
	 */
	private final class SelectionTool extends MouseEvents implements MouseListener {

		public final void onAdded(DiagramComponent diagram) {
			diagram.addMouseListener(this);
		}

		public final void onRemoved(DiagramComponent diagram) {
			diagram.removeMouseListener(this);
		}

		public final void mousePressed(MouseEvent event) {
			// If a figure takes the event, the selection is left alone.
			if (dispatchMouseEvent(event)) {
				return;
			}
			ElementIterator hits = layers.hitTestPoint(convertPoint(event.getPoint()));
			// Only the topmost hit counts.
			Figure node = hits.hasNext() ? hits.nextElement() : null;
			// Control or Shift toggles the node under the mouse. On empty space it leaves the
			// selection as it is.
			if (event.isControlDown() || event.isShiftDown()) {
				if (node != null && selection.containsItem(node)) {
					selection.removeItem(node);
				} else if (node != null) {
					selection.addItem(node);
				}
			} else if (node == null || !selection.containsItem(node)) {
				selection.clearItems();
				if (node != null) {
					selection.addItem(node);
				}
			}
		}

		public final void mouseReleased(MouseEvent event) {
		}

		/**
		 * Clicks are only passed on, because selection happens on press.
		 */
		public final void mouseClicked(MouseEvent event) {
			dispatchMouseEvent(event);
		}

		public final void mouseEntered(MouseEvent event) {
		}

		public final void mouseExited(MouseEvent event) {
		}
	}

	/**
	 * Takes the nodes that are dropped on the diagram.
	 */
	private final class NodeTransferHandler extends TransferHandler {

		public final boolean canImport(TransferHandler.TransferSupport support) {
			return transferSupport.isSupported(support.getDataFlavors());
		}

		public final boolean importData(TransferHandler.TransferSupport support) {
			if (!canImport(support)) {
				return false;
			}
			// A paste through the handler, which is not a drop, places the nodes at the origin.
			Point2D at = support.isDrop() ? convertPoint(support.getDropLocation().getDropPoint()) : new Point2D.Double();
			// False if any node belongs to another debuggee; a dialog has then been shown.
			return addNodes(transferSupport.fromTransferable(support.getTransferable()), at.getX(), at.getY());
		}
	}
}
