package unnamed;

import de.schlichtherle.license.LicenseContent;
import de.schlichtherle.license.LicenseManager;
import de.schlichtherle.license.LicenseNotary;
import de.schlichtherle.license.LicenseParam;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The licence of the product, shared by the program and the licence wizard.
 * <p>
 * A licence is either a key file, signed by the vendor, that TrueLicense
 * installs and verifies with the product's public key store, or the built-in
 * Free licence. The Free licence has no key: it is built in code and only
 * remembered in the licence's user preferences node, so it is valid until it
 * is uninstalled.
 */
public final class LicenseModel extends LicenseManager
{
    /** The consumer type of the Free licence. */
    private static final String FREE = "Free";

    /** Preferences key remembering the creation time of the Free licence. */
    private static final String FREE_KEY = "freeLicense";

    /** The licensed product; its name is the licensing subject. */
    public final Product product;

    /** The extra of the Free licence. */
    private final Object freeExtra;

    /**
     * Creates the licence model.
     * @param param the licence parameters: the subject is the product name
     * @param freeExtra the extra of the Free licence
     */
    public LicenseModel(LicenseParam param, Object freeExtra)
    {
        super(param);
        this.product = new Product(param.getSubject());
        this.freeExtra = freeExtra;
    }

    /**
     * Returns true if a licence is installed: a key or the Free licence.
     * @return true or false
     */
    public synchronized boolean isInstalled()
    {
        return getLicenseKey() != null || getLicenseParam().getPreferences().getLong(FREE_KEY, -1) != -1;
    }

    /**
     * Installs the Free licence: remembers it in the preferences.
     * @return the Free licence
     * @throws BackingStoreException if the preferences cannot be stored
     */
    public synchronized LicenseContent installFree() throws BackingStoreException
    {
        Date created = new Date();
        Preferences preferences = getLicenseParam().getPreferences();
        preferences.putLong(FREE_KEY, created.getTime());
        preferences.flush();
        return createFree(created);
    }

    /**
     * Installs a key file. TrueLicense refuses a file that ends too early with
     * an exception without message, so it is replaced by one that says so.
     */
    @Override
    protected synchronized LicenseContent install(File keyFile, LicenseNotary notary) throws Exception
    {
        try
        {
            return super.install(keyFile, notary);
        }
        catch(EOFException e)
        {
            throw (IOException)new IOException(keyFile + " is not a complete licence key").initCause(e);
        }
    }

    /**
     * Checks the installed licence.
     * @return the licence content
     * @throws Exception if no valid licence is installed
     */
    public LicenseContent validate() throws Exception
    {
        return verify();
    }

    /**
     * Uninstalls the licence: the key and the Free licence.
     */
    @Override
    public synchronized void uninstall() throws Exception
    {
        super.uninstall();
        Preferences preferences = getLicenseParam().getPreferences();
        preferences.remove(FREE_KEY);
        preferences.flush();
    }

    /**
     * Returns the Free licence if it is installed and no key is, otherwise
     * verifies the installed key.
     */
    @Override
    protected synchronized LicenseContent verify(LicenseNotary notary) throws Exception
    {
        long created = getLicenseParam().getPreferences().getLong(FREE_KEY, -1);
        if(getLicenseKey() == null && created != -1)
            return createFree(new Date(created));
        return super.verify(notary);
    }

    /**
     * Builds the Free licence: perpetual, for one user.
     * @param created the creation time
     * @return the licence content
     */
    private LicenseContent createFree(Date created)
    {
        LicenseContent content = new LicenseContent();
        content.setConsumerType(FREE);
        content.setConsumerAmount(1);
        content.setIssued(created);
        content.setNotBefore(created);
        content.setExtra(freeExtra);
        initialize(content); // subject, holder and issuer
        return content;
    }

    /**
     * A licensed product.
     */
    public static final class Product
    {
        private final String name;

        private Product(String name)
        {
            this.name = name;
        }

        public String getName()
        {
            return name;
        }
    }
}
