/*
 * Exercises licence handling against an empty preferences root, which is set before any test runs.
 * Installing a file that is not a key must throw an exception with a message. Creating the default
 * licence must make one present that validates, has consumer type Free, matches the instance's
 * licence, and is removed again by resetLicense.
 */
package de.ralrotra.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.schlichtherle.license.LicenseContent;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.LicenseKeyDecoder;
import unnamed.jx;

public class UtilsTest {

    /** An empty preferences root: the first start. */
    @BeforeClass
    public static void emptyPreferences() throws Exception {
        // This must happen before Utils reads preferences, so that freeLicense starts with no
        // licence present.
        System.setProperty("java.util.prefs.userRoot", Files.createTempDirectory("prefs").toString());
    }

    @Test
    public void madeUpKeyIsRefused() throws Exception {
        File key = File.createTempFile("made-up", ".lic");
        Files.write(key.toPath(), "not a licence key".getBytes());
        try {
            Utils.getLicenseModel().install(key);
            fail("installed");
        } catch (Exception refused) {
            assertTrue(refused.getLocalizedMessage() != null);
        }
    }

    @Test
    public void freeLicense() throws Exception {
        assertFalse(Utils.isLicensePresent());
        Utils.createDefaultLicense();
        assertTrue(Utils.isLicensePresent());
        LicenseContent license = Utils.getLicenseModel().validate();
        assertEquals("Free", license.getConsumerType());
        // The licence's extra field must equal the text decoded from jx.paramTable.
        assertEquals(new String(LicenseKeyDecoder.decode(jx.paramTable)), license.getExtra());
        assertEquals(license, Utils.getInstance().getLicense());
        Utils.resetLicense();
        assertFalse(Utils.isLicensePresent());
    }
}
