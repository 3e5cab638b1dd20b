/*
 * Shows the breakpoint pane for the editor's breakpoint model inside a tab and keeps it current. A
 * property listener swaps in the new model when the editor's "project" property changes, and
 * onSessionStarted passes the session's virtual machine to the pane's model. The table's popup
 * menu holds one submenu that is rebuilt each time the popup opens. It lists tools for the
 * selected breakpoint when column 0 is selected, or for its hit thread when column 1 is selected.
 */
package unnamed;

import com.beltavan.breakpoints.JBreakpointPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * View that lists the breakpoints.
 */
public final class BreakpointsTab extends SessionAware {

    /**
     * The breakpoint pane shown by this view.
     */
    private JBreakpointPane breakpointPane;

    /**
     * Listens for popup events on the table to react accordingly.
     */
    private BreakpointPopupListener popupListener;

    /**
     * Constructs the breakpoint panel.
     */
    public BreakpointsTab(EditorActions editor) {
        super(editor);
        // Only the menu is created here; it is attached to the table once the pane exists.
        popupListener = new BreakpointPopupListener();
        setName(Resources2.getString("breakpoints"));
        setLayout(new BorderLayout());
        breakpointPane = new JBreakpointPane(editor.getEditor().breakpointModel,
          new ResetHandler() {
              // Assumes the tab sits directly in a JTabbedPane, since the parent is cast without a
              // check; it selects this tab and then focuses the table.
              @Override public final void reset() {
                  ((JTabbedPane) getParent()).setSelectedComponent(BreakpointsTab.this);
                  getTable(BreakpointsTab.this).requestFocusInWindow();
              }
          }, editor.getActions()
        );
        add(breakpointPane);
        // Must come after the pane is built, because getTable reads breakpointPane.table.
        getTable().setComponentPopupMenu(popupListener.popupMenu);
        editor.addPropertyListener(new PropertyChangeListener() {
            @Override
            public final void propertyChange(PropertyChangeEvent event) {
                // Other property changes are ignored; the same pane stays in place and only
                // receives the model of the editor's current project.
                if ("project".equals(event.getPropertyName())) {
                    getBreakpointPane(BreakpointsTab.this).setModel(getController().getEditor().breakpointModel);
                }
            }
        });

    }

    private JTable getTable() {
        return breakpointPane.table;
    }

    @Override
    public final Component getComponent() {
        return getTable();
    }

    @Override
    public final Object getKey() {
        return EditorActions.INFO;
    }

    @Override
    public final Action getAction(Object key) {
        // Only the DELETE key maps to an action, the pane's remove action; every other key yields
        // null.
        return EditorActions.DELETE.equals(key) ? breakpointPane.removeAction : null;
    }

    @Override
    public final void onSessionStarted() {
        // Called when a session starts, so the model can work against the session's virtual
        // machine.
        breakpointPane.getModel()
          .setVirtualMachine(getVirtualMachine());
    }

    /**
     * These static accessors are how the anonymous listeners and the inner class reach the table
     * and the pane.
     */
    public static JTable getTable(BreakpointsTab view) {
        return view.getTable();
    }

    public static JBreakpointPane getBreakpointPane(BreakpointsTab view) {
        return view.breakpointPane;
    }

    /**
     * Fills the table's popup menu with the tools that handle the
     * selected cell of the selected breakpoint.
     */
    private final class BreakpointPopupListener implements PopupMenuListener {

        public JPopupMenu popupMenu;
        private JMenu menu;

        public BreakpointPopupListener() {
            popupMenu = new JPopupMenu();
            // The listener registers on its own menu so the submenu is refilled just before each
            // showing.
            popupMenu.addPopupMenuListener(this);
            menu = createNewViewMenu();
            popupMenu.add(menu);
        }

        @Override
        public final void popupMenuWillBecomeVisible(PopupMenuEvent event) {
            // rebuild the menu
            menu.removeAll();
            // With no breakpoint selected nothing is added, so the submenu ends up disabled.
            Breakpoint doc; if ((doc = getBreakpointPane(BreakpointsTab.this).getSelectedBreakpoint()) != null) {
                // what does the user want to do?
                int col; if ((col = getTable(BreakpointsTab.this).getSelectedColumn()) == 0) {
                    addBreakpointItems(doc);
                } else if (col == 1) {
                    addThreadItems(doc);
                }
            }
            // given something to do, enable the menu
            menu.setEnabled(menu.getMenuComponentCount() > 0);
        }

        /**
         * Adds the items of the tools that handle the selected breakpoint.
         */
        private void addBreakpointItems(Breakpoint doc) {
            SourceCodeBreakpoint breakpoint;
            if (doc instanceof SourceCodeBreakpoint) {
                 breakpoint = (SourceCodeBreakpoint) doc;
                 // Only breakpoints of type SourceCodeBreakpoint get items; every tool the
                 // controller finds for that class adds its entries.
                 for (NamedViewFactory tool: (List<NamedViewFactory>) getController().findAll(SourceCodeBreakpoint.class))
                      addItemForEach(menu, tool, new Object[]{breakpoint});
            }
        }

        /**
         * Adds the items of the tools that handle the breakpoint's thread.
         */
        private void addThreadItems(Breakpoint doc) {
            ThreadReference thread;
            // When getHitThread returns null, no thread tools are offered.
            if ((thread = doc.getHitThread()) != null) {
                for (NamedViewFactory tool: (List<NamedViewFactory>) getController().findAll(ThreadReference.class)) {
                     addItemForEach(menu, tool, new Object[]{thread});
                }
            }
        }

        /**
         * Nothing to undo here, since the submenu is cleared and rebuilt on the next showing.
         */
        @Override
        public final void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
        }

        @Override
        public final void popupMenuCanceled(PopupMenuEvent event) {
        }
    }
}
