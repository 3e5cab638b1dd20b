/*
 * Event object built from a source and a license content.
 */
package unnamed;

import de.schlichtherle.license.LicenseContent;

import java.util.EventObject;

public final class InstallEvent extends EventObject {

    public InstallEvent(Object source, LicenseContent content) {
        super(source);
    }

}
