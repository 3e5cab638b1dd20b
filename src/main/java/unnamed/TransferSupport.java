/*
 * Packs diagram elements and values into Transferables and reads them back out. Each created
 * Transferable offers both an element list and a single value where it can, so a receiver may ask
 * for either. Both readers return null when the flavor is missing or the data can't be read.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class TransferSupport {
    private static TransferSupport instance;
    private static DataFlavor elementFlavor;
    private static DataFlavor valueFlavor;

    public final Transferable createTransferable(ElementList elements) {
        ObjectTransferable transferable = new ObjectTransferable();
        transferable.add(ElementList.class, elements);
        // A lone element with a value source is also offered as that value; lists of any other
        // size carry only the ElementList flavor.
        if (elements.size() == 1 && elements.get(0).getValueSource() != null) {
            transferable.add(Labelled.class, elements.get(0).getValueSource());
        }

        return transferable;
    }

    public final Transferable createTransferable(Labelled value) {
        ObjectTransferable transferable = new ObjectTransferable();
        transferable.add(Labelled.class, value);
        // A ValueSource value is also offered as a one-element list holding the result of
        // getValue.
        if (value instanceof ValueSource) {
            ValueSource source = (ValueSource)value;
            ElementList elements = new ElementList();
            elements.add(source.getValue());
            transferable.add(ElementList.class, elements);
        }

        return transferable;
    }

    /**
     * Linear search using DataFlavor.equals; needed must not be null, while null entries in avail
     * simply never match.
     */
    public static boolean containsFlavor(DataFlavor[] avail, DataFlavor needed) {
        for(int i = 0; i < avail.length; ++i) {
            if (needed.equals(avail[i])) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only the element-list flavor counts, so a Transferable that offers just a value is reported
     * as unsupported.
     */
    public boolean isSupported(DataFlavor[] flavors) {
        return containsFlavor(flavors, elementFlavor);
    }

    public ElementList fromTransferable(Transferable transferable) {
        try {
            return (ElementList)transferable.getTransferData(elementFlavor);
        } catch (UnsupportedFlavorException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    public final Labelled getValue(Transferable transferable) {
        try {
            return (Labelled)transferable.getTransferData(valueFlavor);
        } catch (UnsupportedFlavorException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Created lazily on the first call and reused after that.
     */
    public static TransferSupport getInstance() {
        if (instance == null) {
            instance = new TransferSupport();
        }

        return instance;
    }

    static {
        elementFlavor = ObjectTransferable.flavorOf(ElementList.class);
        valueFlavor = ObjectTransferable.flavorOf(Labelled.class);
    }
}
