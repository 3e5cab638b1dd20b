/*
 * Transfer support for the structure diagram. In addition to the base flavors, it accepts lists of
 * reference types and lists of object references and turns each item into a presentation element.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.Iterator;
import java.util.List;

public final class StructureTransferHandler extends TransferSupport {
  /**
   * A single shared instance that StructureDiagramView installs.
   */
  public static final TransferSupport instance = new StructureTransferHandler();
  
  @Override
  public final boolean isSupported(DataFlavor[] flavors) {
    return super.isSupported(flavors) || canImportClasses(flavors) || canImportDiagrams(flavors);
  }

  private boolean canImportClasses(DataFlavor[] flavors) {
    return containsFlavor(flavors, TransferFlavors.getReferenceTypeListFlavor());
  }

  private boolean canImportDiagrams(DataFlavor[] flavors) {
    return containsFlavor(flavors, TransferFlavors.getObjectReferenceListFlavor());
  }

  @Override
  public final ElementList fromTransferable(Transferable t) {
    // A result from the base class takes precedence; the lists are converted only when it returns
    // null.
    ElementList items = super.fromTransferable(t);
    
    if (items == null) {
      // Both lists can add to the result, and if neither is present an empty list is returned, not
      // null.
      items = new ElementList();

      List classes = TransferFlavors.extractReferenceTypes(t);
      if (classes != null) {
        for (Iterator iterator = classes.iterator(); iterator.hasNext();) {
          ReferenceType clazz = (ReferenceType) iterator.next();
          
          // Each class becomes a presentation element in transfer order.
          items.add(ElementFactory.newPresentation(clazz));
        }
      }

      List externals = TransferFlavors.extractObjectReferences(t);
      if (externals != null) {
        for (Iterator iterator = externals.iterator(); iterator.hasNext();) {
          ReferenceSource remote = (ReferenceSource) iterator.next();
          
          items.add(ElementFactory.newPresentation(remote));
        }
      }
    }

    return items;
  }
}
