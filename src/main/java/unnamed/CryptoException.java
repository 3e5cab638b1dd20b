/*
 * A security exception type declaring no members beyond its superclass.
 */
package unnamed;

import java.security.GeneralSecurityException;

public final class CryptoException extends GeneralSecurityException {
}
