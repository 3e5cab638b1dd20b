/*
 * Turns source text into an ordered list of TypedText boxes, each an image with a type name such
 * as Keyword, Comment or Whitespace. tokenize runs the Lexer and places each token's chain of
 * special tokens before it. classifyTokens walks that list and maps each kind to a type name,
 * adding Whitespace boxes for the text between tokens. tokenizeCode first joins an AnnotatedLines
 * model with newlines.
 */
package unnamed;

import de.ralrotra.Common;
import de.ralrotra.code.model.CodeException;

import java.io.StringReader;
import java.util.Iterator;
import java.util.List;

public class SyntaxTokenizer {

    public static final SyntaxTokenizer INSTANCE
            = new SyntaxTokenizer();

    /**
     * <p>Windows-style line break.
     */
    public static final TypedText WINDOWS_LINE_BREAK
            = TypedText.of("\r\n", "Whitespace");

    /**
     * Unrolls a special-token chain into earliest-first order: while the front element is
     * non-null, its special is prepended, then the null at the front is dropped. Example: [S2]
     * where S2.special is S1 and S1.special is null becomes [S1,S2], then [null,S1,S2], then
     * [S1,S2]. A null start leaves the list empty. The list must hold at least one element.
     */
    public final void collapseTokens(final List tokens) {
        assert tokens.size() != 0;
        Token token;

        if ((token = (Token) tokens.get(0)) == null) {
            tokens.remove(0);
            return;
        }
        tokens.add(0, token.special);
        collapseTokens(tokens);
    }

    public final List tokenize(final String code) throws CodeException {
        List tokens = Common.newArrayList();
        List specials = Common.newArrayList();

        try {
            // The extra newline makes the lexed text end in a line break. classifyTokens bounds
            // trailing whitespace by the length of the unextended code, so this newline never
            // becomes a box.
            Lexer lexer = new Lexer(new StringReader(code + '\n'));
            Token token = null;
            // Each token is preceded by its unrolled specials. The specials attached to the EOF
            // token are added after the loop, so nothing before the end is lost.
            while ((token = lexer.nextToken()).kind != Lexer.EOF) {
                specials.add(token.special);
                collapseTokens(specials);
                tokens.addAll(specials);
                specials.clear();
                // Lexer columns are 1-based, which classifyTokens relies on when it subtracts 1.
                assert token.beginColumn != 0;
                tokens.add(token);
            }
            specials.add(token.special);
            collapseTokens(specials);
            tokens.addAll(specials);
            return tokens;
        } catch (LexerException e) {
            throw new CodeException(e);
        }
    }
    
    /**
     * Both bounds are inclusive.
     */
    public static boolean inRange(int kind, int begin, int end) {
        if (kind >= begin && kind <= end) {
            return true;
        }
        return false;
    }

    public final boolean isCommentToken(int kind) {
        if (inRange(kind, Lexer.SINGLE_LINE_COMMENT, Lexer.MULTI_LINE_COMMENT)) {
            return true;
        }
        return false;
    }

    public static boolean isIdentifierToken(int kind) {
        if (kind == Lexer.IDENTIFIER) {
            return true;
        }
        return false;
    }

    /**
     * Keywords are the kinds 13 to 65 inclusive, minus the kinds that isNullToken and
     * isBooleanToken accept, which lie inside that range.
     */
    public final boolean isKeywordToken(int kind) {
        if (inRange(kind, 13, 65) && !isNullToken(kind)
                && !isBooleanToken(kind)) {
            return true;
        }
        return false;
    }

    public static boolean isIntegerToken(int kind) {
        if (kind == Lexer.INTEGER_LITERAL) {
            return true;
        }
        return false;
    }

    public static boolean isFloatingPointToken(int kind) {
        if (kind == Lexer.FLOATING_POINT_LITERAL) {
            return true;
        }
        return false;
    }

    public static boolean isBooleanToken(int kind) {
        if (kind == 61
                || kind == 30) {
            return true;
        }
        return false;
    }

    public static boolean isCharacterToken(int kind) {
        if (kind == Lexer.CHARACTER_LITERAL) {
            return true;
        }
        return false;
    }

    public static boolean isStringToken(int kind) {
        if (kind == Lexer.STRING_LITERAL) {
            return true;
        }
        return false;
    }

    public static boolean isNullToken(int kind) {
        if (kind == 45) {
            return true;
        }
        return false;
    }

    public final boolean isSeparatorToken(int kind) {
        return inRange(kind, 77, 86);
    }

    public final boolean isOperatorToken(int kind) {
        return inRange(kind, 87, 124);
    }

    /**
     * Replaces the last box, which must be Whitespace, with one box per character, keeping each
     * \r\n pair as a single box. Example: " \r\n\t" becomes " ", "\r\n", "\t".
     */
    public static void splitWhitespace(List boxes) {
        TypedText whitespace = (TypedText) boxes.remove(boxes.size() - 1);
        assert whitespace.type.equals("Whitespace");
        String image = whitespace.image;

        for (int i = 0; i < image.length();) {
            char chr;
            String ch;
            if ((chr = image.charAt(i)) == '\r'
                    && i + 1 < image.length() && image.charAt(i + 1) == '\n') {
                ch = "\r\n";
                i += 2;
            }
            else {
                ch = "" + chr;
                i++;
            }
            boxes.add(TypedText.of(ch, "Whitespace"));
        }
    }

    /**
     * 
     * <p>Splits the lines of {@code lines}, joined by newlines, into classified
     * tokens.
     * 
     * <p>Errors
     * 
     * <ul>
     * 
     * <li><p> {@link CodeException} if tokenize throws
     * 
     * </ul>
     */
    public final List tokenizeCode(final AnnotatedLines lines)
            throws CodeException {

        // Lines are joined with "\n" only.
        return classifyTokens(CodeLines.join(lines, "\n"));
    }

    /**
     * 
     * <p>Errors:
     * 
     * <ul>
     * 
     * <li><p> {@link CodeException} if the {@code kind} of a {@code token} is
     * unknown
     * 
     * </ul>
     */
    public final List classifyTokens(final String code) throws CodeException {
        Preconditions.requireNonNull("code", code);
        final LineOffsets offsets = new LineOffsets(code);
        final List boxes = Common.newArrayList();
        int start = 0;

        for (Iterator i = tokenize(code).iterator(); i.hasNext(); ) {
            Token token = (Token) i.next();

            // The comment's image ends with its line terminator. The image and endColumn both lose
            // 2 characters for \r\n, otherwise 1, so the terminator falls into the next gap and
            // becomes a Whitespace box. Example: "// x\n" at columns 1 to 5 becomes "// x" ending
            // at column 4.
            if (token.kind == Lexer.SINGLE_LINE_COMMENT) {
                // drop the line break that ends a single-line comment
                token.endColumn -= token.image.endsWith(WINDOWS_LINE_BREAK.image) ? 2 : 1;
                token.image = token.image.substring(0, token.image.length()
                        - (token.image.endsWith(WINDOWS_LINE_BREAK.image) ? 2 : 1));
            }
            else if (token.kind == 124) {
                // Kind 124 is cut to a single ">" ending at its begin column, so start advances
                // only one character. Any later characters of its original image fall into the
                // following gap. Kind 124 lies in the operator range, so it is typed Operator.
                token.endColumn = token.beginColumn;
                token.image = ">";
            }
            // Converts the lexer's 1-based line and column into a zero-based offset in code. The
            // assert requires tokens in text order with no overlap.
            int tokenStart = offsets.offsetOf(token.beginLine - 1, token.beginColumn - 1);
            assert tokenStart >= start;

            if (tokenStart > start) {
                boxes.add(TypedText.of(code.substring(start, tokenStart), "Whitespace"));
                splitWhitespace(boxes);
            }
            final String type;
            start = offsets.offsetOf(token.endLine - 1, token.endColumn - 1) + 1;
            assert start != -1;

            // Comments are tested first. Null and boolean kinds are excluded from the keyword
            // range, so they reach their own branches.
            if (isCommentToken(token.kind)) {
                type = "Comment";
            }
            else if (isIdentifierToken(token.kind)) {
                type = "Identifier";
            }
            else if (isKeywordToken(token.kind)) {
                type = "Keyword";
            }
            else if (isIntegerToken(token.kind)) {
                type = "Integer";
            }
            else if (isFloatingPointToken(token.kind)) {
                type = "Floating-point";
            }
            else if (isBooleanToken(token.kind)) {
                type = "Boolean";
            }
            else if (isCharacterToken(token.kind)) {
                type = "Character";
            }
            else if (isStringToken(token.kind)) {
                type = "String";
            }
            else if (isNullToken(token.kind)) {
                type = "null";
            }
            else if (isSeparatorToken(token.kind)) {
                type = "Separator";
            }
            else if (isOperatorToken(token.kind)) {
                type = "Operator";
            }
            else {
                // A single unmatched kind aborts the whole classification.
                throw new CodeException("unknown token: " + token.image
                        + "(" + token.kind + ")");
            }
            boxes.add(TypedText.of(token.image, type));
        }

        if (start < code.length()) {
            // add trailing Whitespace, e.g. empty lines or newlines
            boxes.add(TypedText.of(code.substring(start, code.length()), "Whitespace"));
            splitWhitespace(boxes);
        }
        return boxes;
    }
}
