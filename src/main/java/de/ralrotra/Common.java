/*
 * Static helpers that cannot be instantiated. They cover untyped collection factories, null-safe
 * equality, yes/no text from the class's resource bundle, lowercase enum names, and splitting an
 * X.500 distinguished name into properties.
 */
package de.ralrotra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.security.auth.x500.X500Principal;

import unnamed.Resources;

public class Common {

    private static final ResourceBundle bundle = Resources.getBundle(Common.class);

    // no instances
    private Common() { }

    public static HashSet newHashSet() {
        return new HashSet();
    }

    public static HashSet newHashSetFrom(Collection source) {
        return new HashSet(source);
    }

    public static ArrayList newArrayList() {
        return new ArrayList();
    }

    public static ArrayList newArrayListFrom(Collection source) {
        return new ArrayList(source);
    }

    public static HashMap newHashMap() {
        return new HashMap();
    }

    public static HashMap newHashMapFrom(Map source) {
        return new HashMap(source);
    }

    /**
     * Two nulls are equal, and a single null is never equal. Otherwise the first argument's equals
     * decides.
     */
    public static boolean equalsNullSafe(final Object one, final Object two) {
        if (one == null) {
            return two == null;
        }
        return one.equals(two);
    }

    public static String booleanText(final boolean value) {
        // Key is "boolean.yesOrNo.true" or "boolean.yesOrNo.false".
        return bundle.getString("boolean.yesOrNo." + value);
    }

    public static String enumName(final Enum value) {
        // Locale.ENGLISH keeps the lowercasing the same under every default locale.
        return value.name().toLowerCase(Locale.ENGLISH);
    }

    public static Properties parseDistinguishedName(final X500Principal dn) {
        Properties p = new Properties();
        // Splits on commas, then each part on '='. Only parts with exactly two tokens are kept:
        // "CN=x,O=y" gives CN and O, while "OU=a=b" has three tokens and is dropped. A repeated
        // key keeps the later value.
        StringTokenizer dnTokenizer = new StringTokenizer(dn.getName(), ",");
        while (dnTokenizer.hasMoreTokens()) {
            StringTokenizer vTokenizer = new StringTokenizer(dnTokenizer.nextToken(), "=");
            if (vTokenizer.countTokens() == 2) {
                p.put(vTokenizer.nextToken(), vTokenizer.nextToken());
            }
        }
        return p;
    }
}
