package de.ralrotra.utils;

import de.schlichtherle.license.DefaultCipherParam;
import de.schlichtherle.license.DefaultKeyStoreParam;
import de.schlichtherle.license.DefaultLicenseParam;
import de.schlichtherle.license.LicenseContent;

import java.util.prefs.Preferences;

import unnamed.LicenseKeyDecoder;
import unnamed.LicenseModel;
import unnamed.jx;

/**
 * Holds the licence of the program.
 * <p>
 * Keys are verified with the product's public key store, the resource
 * {@value #KEY_STORE} next to this class; the licence is kept in the user
 * preferences node {@value #PREFERENCES_NODE}. Without a key the program runs
 * with the built-in Free licence (see {@link #createDefaultLicense()}).
 */
public final class Utils {

    /** The product name: the licensing subject. */
    private static final String PRODUCT = "beltaVan";

    /** The user preferences node of the licence. */
    private static final String PREFERENCES_NODE = "com/beltavan/license";

    /** The product's public key store (a resource that is not in the sources). */
    private static final String KEY_STORE = "resource/publicCerts.store";

    /** The alias of the vendor's certificate in the public key store. */
    private static final String KEY_ALIAS = "publiccert";

    /** The password of the public key store. */
    private static final String KEY_STORE_PWD = "beltaVan1store";

    /** The password that encrypts the licence keys. */
    private static final String CIPHER_PWD = "beltaVan1cipher";

    /** The sole instance. */
    private static final Utils instance = new Utils();

    /** The licence. */
    private final LicenseModel model;

    // no other instances
    private Utils() {
        this.model = new LicenseModel(
                new DefaultLicenseParam(PRODUCT, Preferences.userRoot().node(PREFERENCES_NODE),
                        new DefaultKeyStoreParam(Utils.class, KEY_STORE, KEY_ALIAS, KEY_STORE_PWD, null),
                        new DefaultCipherParam(CIPHER_PWD)),
                new String(LicenseKeyDecoder.decode(jx.paramTable)));
    }

    /**
     * Returns the sole instance.
     * @return the instance
     */
    public static Utils getInstance() {
        return instance;
    }

    /**
     * Returns the licence model.
     * @return the licence model
     */
    public static LicenseModel getLicenseModel() {
        return instance.model;
    }

    /**
     * Returns the installed licence.
     * @return the licence content
     * @throws Exception if no valid licence is installed
     */
    public LicenseContent getLicense() throws Exception {
        return this.model.verify();
    }

    /**
     * Returns true if a licence is installed.
     * @return true or false
     */
    public static boolean isLicensePresent() {
        return getLicenseModel().isInstalled();
    }

    /**
     * Installs the Free licence: perpetual, debugging in demo mode (six
     * minutes per session). It has no key; its extra is the text decoded from
     * {@link jx#paramTable}.
     * @throws Exception if the licence cannot be stored
     */
    public static void createDefaultLicense() throws Exception {
        getLicenseModel().installFree();
    }

    /**
     * Uninstalls the licence.
     */
    public static void resetLicense() {
        try {
            getLicenseModel().uninstall();
        } catch (final Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Prepares the exit when the licence agreement was not accepted: the
     * licence is uninstalled, so the next start is a first start again and
     * shows the agreement.
     */
    public static void prepareExit() {
        resetLicense();
    }
}
