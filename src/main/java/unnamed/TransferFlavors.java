/*
 * Defines two transfer flavors whose data is a java.util.List, one for reference types and one for
 * object references, and reads such lists back from a Transferable. The extract methods copy the
 * list, casting each element, and answer null when the flavor is unsupported or reading fails.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * data flavors for transferring lists of reference types and object references
 */
public final class TransferFlavors
{
    private static final DataFlavor referenceTypeListFlavor;
    private static final DataFlavor objectReferenceListFlavor;

    static
    {
        referenceTypeListFlavor = createListFlavor("application/x-java-beltavan-reference-type-list");
        objectReferenceListFlavor = createListFlavor("application/x-java-beltavan-object-reference-list");
    }

//    constructor

    private TransferFlavors()
    {
    }

//    private

    private static DataFlavor createFlavor(String representationClass)
    {
        try
        {
            // The string is a MIME type with a class parameter, so DataFlavor loads java.util.List
            // as the representation class.
            return new DataFlavor(representationClass);
        }
        catch (ClassNotFoundException e)
        {
            assert false : e.getMessage();
        }
        // Reached only when the class lookup fails and assertions are off.
        return null;
    }

    private static DataFlavor createListFlavor(String mimeType)
    {
        // Example: each flavor's MIME type is followed by ";class=java.util.List".
        return createFlavor(mimeType + ";class=java.util.List");
    }

    public static DataFlavor getReferenceTypeListFlavor()
    {
        return referenceTypeListFlavor;
    }

    public static DataFlavor getObjectReferenceListFlavor()
    {
        return objectReferenceListFlavor;
    }

    public static List extractReferenceTypes(Transferable transferable)
    {
        try
        {
            final List list = (List) transferable.getTransferData(getReferenceTypeListFlavor());

            final Iterator i = list.iterator();
            final List result = new ArrayList();
            while (i.hasNext())
                result.add((ReferenceType) i.next());
            return result;
        }
        catch (IOException e)
        {
            // Null, not an empty list, signals that no list could be read.
            return null;
        }
        catch (UnsupportedFlavorException e)
        {
            return null;
        }
    }

    public static List extractObjectReferences(Transferable transferable)
    {
        try
        {
            final List list = (List) transferable.getTransferData(getObjectReferenceListFlavor());
            final Iterator i = list.iterator();
            final List result = new ArrayList();
            while (i.hasNext())
                result.add((ReferenceSource) i.next());
            return result;
        }
        catch (IOException e)
        {
            return null;
        }
        catch (UnsupportedFlavorException e)
        {
            return null;
        }
    }

}
