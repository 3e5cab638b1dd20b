package unnamed;

import com.beltavan.mirror.DebuggeeDiedException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.TransferHandler;

/**
 * View that lists the loaded classes of the debuggee. Its popup offers the
 * views of the selected classes (New Structure Diagram); the selected classes
 * can be dragged onto a diagram.
 */
public final class ReferenceTypeView extends SessionAware {

    private final DefaultListModel types = new DefaultListModel();
    private final JList list = new JList(types);
    private final MenuPopupListener popupListener;

    public ReferenceTypeView(EditorActions owner) {
        super(owner);
        setName(Resources2.getString("classes.title"));
        setLayout(new BorderLayout());
        popupListener = new MenuPopupListener(this);
        list.setComponentPopupMenu(popupListener.popupMenu);
        list.setDragEnabled(true);
        list.setTransferHandler(new TypeTransferHandler());
        add(new JScrollPane(list), BorderLayout.CENTER);
        // Fills the list once at construction, as if the session had just changed.
        onSessionChanged();
    }

    @Override
    public final Component getComponent() {
        return list;
    }

    @Override
    public final Object getKey() {
        return EditorActions.INFO;
    }

    public final ReferenceType[] getSelectedTypes() {
        final List selected = list.getSelectedValuesList();
        // JList returns the selected values in list order, which here is sorted order.
        return (ReferenceType[]) selected.toArray(new ReferenceType[selected.size()]);
    }

    /**
     * Lists the classes that the debuggee has loaded (1,3) by name, each time
     * the session changes its state; the list is empty without a session.
     */
    @Override
    public final void onSessionChanged() {
        List loaded = new ArrayList();
        if (isSessionActive()) {
            try {
                loaded = getVirtualMachine().getLoadedClasses();
                // Sorting makes the same loaded classes give the same list, whatever order the
                // debuggee reports them in.
                Collections.sort(loaded);
            } catch (final DebuggeeDiedException e) {
                // A debuggee that dies during the request is treated like no session: the list
                // empties.
                loaded = new ArrayList();
            }
        }
        // The model is rebuilt only when the classes actually changed, so an unchanged list keeps
        // the user's selection.
        if (!loaded.equals(Collections.list(types.elements()))) {
            types.clear();
            for (int i = 0; i < loaded.size(); i++) {
                types.addElement(loaded.get(i));
            }
        }
    }

    /**
     * Exports the selected classes as a reference-type list.
     */
    private final class TypeTransferHandler extends TransferHandler {

        @Override
        public final int getSourceActions(final JComponent component) {
            // Copy only: dragging never removes classes from the list.
            return COPY;
        }

        @Override
        protected final Transferable createTransferable(final JComponent component) {
            final ObjectTransferable transferable = new ObjectTransferable();
            // The selected types are exported as a List; an empty selection still gives an empty
            // list.
            transferable.add(TransferFlavors.getReferenceTypeListFlavor(), Arrays.asList(getSelectedTypes()));
            return transferable;
        }
    }
}
