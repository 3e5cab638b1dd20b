package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A transferable that holds one value per data flavor.
 */
public final class ObjectTransferable implements Transferable {

    /**
     * The linked map keeps flavors in the order they were first added, which is the order
     * getTransferDataFlavors reports them in. Adding a flavor again replaces its value.
     */
    private final Map values = new LinkedHashMap();

    /**
     * Adds a value under the flavor of its class within this virtual machine.
     */
    public final void add(Class type, Object value) {
        add(flavorOf(type), value);
    }

    public final void add(DataFlavor flavor, Object value) {
        values.put(flavor, value);
    }

    public final DataFlavor[] getTransferDataFlavors() {
        return (DataFlavor[]) values.keySet().toArray(new DataFlavor[values.size()]);
    }

    public final boolean isDataFlavorSupported(DataFlavor flavor) {
        return values.containsKey(flavor);
    }

    public final Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        // Tests the key rather than the value, so a flavor stored with null returns null instead
        // of throwing.
        if (!values.containsKey(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return values.get(flavor);
    }

    /**
     * Returns the flavor of the objects of a class within this virtual machine.
     */
    public static DataFlavor flavorOf(Class type) {
        try {
            return new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" + type.getName(), null, type.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
