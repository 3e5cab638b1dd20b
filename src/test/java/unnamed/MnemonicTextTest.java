/*
 * Checks that an ampersand marks the next character as mnemonic and is dropped, while the
 * surrounding spaces are kept.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class MnemonicTextTest {

    @Test
    public void shortTextWithSpacesAround() {
        MnemonicText text = new MnemonicText(" &Ok ");
        assertEquals(" Ok ", text.text);
        assertEquals('O', text.mnemonicChar);
        assertFalse(text.isHtml);
    }
}
