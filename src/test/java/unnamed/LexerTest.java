/*
 * Checks the Lexer's token kinds for one sample line and the classified pieces that
 * SyntaxTokenizer makes. Tokens are read until kind 0 and compared with a fixed list of kinds. The
 * doc comment before public is checked as the first token's special token. The tokenizer must keep
 * every character and name each piece's type. An unclosed literal must make it throw a
 * CodeException caused by a LexerException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.ralrotra.code.model.CodeException;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LexerTest {

    @Test
    public void tokenKindsAreThoseTheTokenizerReads() throws Exception {
        Lexer lexer = new Lexer(new StringReader("/** d */ public class A { // c\n boolean b = true != null; long l = 0x1FL >>>= 2; float f = 1.5e3f; char c = '\\''; String s = \"x\"; }"));
        List<Integer> kinds = new ArrayList<>();
        Token token = lexer.nextToken();
        // The doc comment is no token of its own; it hangs on the first token as its special
        // token.
        assertEquals(10, token.special.kind);
        // The first token has already been read, so the loop starts with it and stops at kind 0
        // without adding it.
        for (; token.kind != 0; token = lexer.nextToken()) {
            kinds.add(token.kind);
        }
        assertEquals(List.of(49, 21, 74, 79, 15, 74, 87, 61, 96, 45, 83, 42, 74, 87, 66, 120, 66, 83, 33, 74, 87, 70, 83,
            20, 74, 87, 72, 83, 74, 74, 87, 73, 83, 80), kinds);

        // the tokenizer keeps every character and names each token's kind
        List boxes = SyntaxTokenizer.INSTANCE.classifyTokens("int i = 0; // c\n");
        // Joining the images gives back the input exactly, so whitespace, comments and the final
        // newline are all kept as pieces.
        assertEquals("int i = 0; // c\n", TypedText.joinImages(boxes));
        assertEquals(List.of("Keyword", "Whitespace", "Identifier", "Whitespace", "Operator", "Whitespace", "Integer",
            "Separator", "Whitespace", "Comment", "Whitespace"), types(boxes));
        try {
            // The string literal runs to the end of the line without a closing quote.
            SyntaxTokenizer.INSTANCE.classifyTokens("String s = \"x;\n");
            fail("an unclosed literal is no Java source");
        } catch (CodeException e) {
            assertTrue(e.getCause() instanceof LexerException);
        }
    }

    /**
     * Collects the type name of each TypedText piece, in order.
     */
    private static List<String> types(List boxes) {
        List<String> types = new ArrayList<>();
        for (Object box : boxes) {
            types.add(((TypedText) box).type);
        }
        return types;
    }
}
