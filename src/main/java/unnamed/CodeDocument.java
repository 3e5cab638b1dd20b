package unnamed;

import de.ralrotra.Common;
import de.ralrotra.code.model.CodeException;

import java.awt.Font;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Styled document that shows source code and colors its tokens
 * according to the editor settings.
 */
public class CodeDocument extends DefaultStyledDocument {

    /**
     * The settings to apply during the rendering of the document.
     */
    private EditorSettings settings;

    /**
     * The source that could not be tokenized and is shown as plain text.
     */
    private AnnotatedLines source;

    /**
     * The background thread that colors the tokens after the text
     * has been inserted.
     */
    public DocumentBuilderThread builder;

    /**
     * Describes attributes of known kinds for coloring.
     */
    private Map attributeSets;

    /**
     * Attributes taken from the editor's font and text color; the
     * parent of all token attributes.
     */
    private final MutableAttributeSet defaultAttributes;

    /**
     * The tokens of the source that is currently displayed.
     */
    private List tokens;

    /**
     * The parser object that implements tokenization of the code.
     */
    private final SyntaxTokenizer tokenizer;

    /**
     * Create an initialized instance of the code document which will
     * take the appearance settings as its arguments. The source text
     * is loaded with a call to `setSource` afterwards.
     */
    public CodeDocument(EditorSettings settings, SyntaxTokenizer tokenizer) {
        // The fields must be set before setSettings. It reads attributeSets, defaultAttributes and
        // tokens, and it rebuilds the document from the empty token list.
        tokens = Common.newArrayList();
        attributeSets = Common.newHashMap();
        this.tokenizer = tokenizer;
        defaultAttributes = new SimpleAttributeSet();
        setSettings(settings);
    }

    /**
     * Stops the background builder thread when there is one.
     */
    public final void dispose() {
        stopBuilder();
    }

    /**
     * Tokenizes the given source and rebuilds the document. If the source
     * cannot be tokenized, it is shown as plain text.
     */
    public final void setSource(AnnotatedLines source) {
        // Afterwards exactly one of tokens and source is non-null; a CodeException switches the
        // document to plain text.
        try {
            tokens = tokenizer.tokenizeCode(source);
            this.source = null;
        } catch (CodeException e) {
            this.source = source;
            tokens = null;
        }
        rebuild();
    }

    /**
     * Clears the document and inserts either the tokens or, if there
     * are none, the plain source text.
     */
    private void rebuild() {
        // Everything is removed first, so a rebuild never appends to old text.
        clear();
        if (tokens != null) {
            buildFromTokens();
        } else {
            // The plain-text fallback joins the source lines with "\n".
            insertAtEnd(CodeLines.join(source, "\n"), defaultAttributes);
        }
    }

    /**
     * On the event dispatch thread, starts a new background builder;
     * elsewhere, inserts all tokens right away.
     */
    private void buildFromTokens() {
        // On the event thread, the text goes in at once and the builder colors it in slices.
        // Elsewhere, each token is inserted synchronously with its own attributes. The old builder
        // is stopped first, so it quits at its next slice and does not color the new text.
        if (SwingUtilities.isEventDispatchThread()) {
            // consequently stop any left-over instance now
            stopBuilder(); createBuilder(); builder.launch();
        } else {
            // render code immediately
            for (TypedText token: (List<TypedText>) tokens)
                insertToken(token);
        }
    }

    /**
     * Creates a new builder thread without starting it.
     */
    public final void createBuilder() {
        // This only creates the thread; launch inserts the text and starts it.
        builder = new DocumentBuilderThread();
    }

    /**
     * Cancels the builder thread, if there is one.
     */
    public final void stopBuilder() {
        // This only clears the running flag, so the thread ends after its current slice.
        if (builder != null) {
            builder.cancel();
        }
    }

    /**
     * Sets the settings for the code coloring and rebuilds the document.
     */
    public final void setSettings(EditorSettings settings) {
        // trigger new rendering
        this.settings = settings;
        // Every settings change ends in a full rebuild of the document.
        applySettings();
    }

    /**
     * Immediately applies all controlled settings on the document.
     */
    public final void applySettings() {
        // make the default attributes settings
        Font font = settings.font;
        // The default set is changed in place. Token sets resolve to it, so they pick up the new
        // font without being recreated.
        StyleConstants.setForeground(defaultAttributes, settings.textColor);
        StyleConstants.setFontFamily(defaultAttributes, font.getFamily());
        StyleConstants.setFontSize(defaultAttributes, font.getSize());
        StyleConstants.setBold(defaultAttributes, font.isBold());
        StyleConstants.setItalic(defaultAttributes, font.isItalic());
        // Existing token sets are refreshed here; sets created later are updated when they are
        // first requested.
        for (String kind : (Set<String>) attributeSets.keySet()) {
            updateAttributes(kind);
        }
        rebuild();
    }

    /**
     * Removes the whole text of the document.
     */
    public final void clear() {
        try {
            // The end position sits one past the text, because of the document's implicit final
            // newline. For "ab" the end offset is 3, so remove(0, 2) runs.
            remove(0, getEndPosition().getOffset() - 1);
        } catch (BadLocationException e) {
            assert false : e;
        }
    }

    /**
     * Appends the text with the given attributes.
     */
    public final void insertAtEnd(String text, AttributeSet attributes) {
        try {
            // Inserting at end offset minus 1 places the text before the implicit final newline,
            // that is, at the current length.
            insertString(getEndPosition().getOffset() - 1, text, attributes);
        } catch (BadLocationException e) {
            assert false : e;
        }
    }

    /**
     * Appends the token's text with the attributes of its type.
     */
    public final void insertToken(TypedText token) {
        insertAtEnd(token.image, attributeSetFor(token.type));
    }

    /**
     * Returns the attribute set of the given type, creating it on first use.
     * A new set resolves to the default attributes.
     */
    public final MutableAttributeSet attributeSetFor(String kind) {
        // create sets for colorable symbols lazily
        MutableAttributeSet attributes = (MutableAttributeSet) attributeSets.get(kind);
        // A kind gets its set on first use. The set is filled from the settings right away, and
        // resolves to the defaults for anything it leaves unset.
        if (attributes == null) {
            attributeSets.put(kind, attributes = new SimpleAttributeSet());
            attributes.setResolveParent(defaultAttributes); updateAttributes(kind);
        }
        return attributes;
    }

    /**
     * Copies the foreground, bold and italic style of the given type from
     * the settings into its attribute set; unset values are removed.
     * @param kind the symbol for the attributes
     */
    public final void updateAttributes(String kind) {
        // Precondition: a set for kind is already in attributeSets. attributeSetFor puts it there
        // before calling this.
        MutableAttributeSet set = (MutableAttributeSet) attributeSets.get(kind);
        TextStyle style = settings.getInputAppearance(kind);
        assert set != null;
        Object[] keys = { StyleConstants.Foreground, StyleConstants.Bold, StyleConstants.Italic };
        Object[] vals = { style.getForeground(), style.getBold(), style.getItalic() };
        for (int i = 0; i < keys.length; ++i) {
             Object key = keys[i], val;
             // A null style value removes the key, so that attribute falls back to the default
             // set; for example, a null bold uses the font's bold.
             if ((val = vals[i]) != null) {
                  set.addAttribute(key, val);
             } else {
                  set.removeAttribute(key);
             }
        }
    }

    /**
     * Inserts the text of all tokens and then colors them in slices
     * on the event dispatch thread.
     */
     public final class DocumentBuilderThread extends Thread {

        /**
         * Cleared when the builder is cancelled.
         */
        public boolean running;

        /**
         * Index of the next token to color and its character offset.
         */
        public int tokenIndex, offset;

        /**
         * Creates a newly initialized builder thread.
         */
        DocumentBuilderThread() {
            super("Document Builder");
            running = true;
            tokenIndex = offset = 0;
            // Lowest priority, because the work is coloring only and the thread mostly sleeps.
            setPriority(Thread.MIN_PRIORITY);
        }

        /**
         * Inserts the text and starts coloring it.
         */
        public final void launch() {
            // A builder is single-use; once any slice has run, tokenIndex is above 0.
            assert tokenIndex == 0 : "the builder can't be reused";
            // The text goes in before the thread starts, so the offsets in insertChunk point at
            // text that already exists.
            insertAllText(); start();
        }

        /**
         * Cancels the thread's operation at the next slice.
         */
        public final void cancel() {
            running = false;
        }

        /**
         * Inserts the whole text of the tokens with the default attributes.
         */
        private void insertAllText() {
            insertAtEnd(TypedText.joinImages(getTokens(CodeDocument.this)),
              getDefaultAttributes(CodeDocument.this));
        }

        /**
         * Colors the next slice of at most 512 tokens.
         * @return true if this thread has more work to do, false if it has finished
         */
        public final boolean insertChunk() {
            if (running) {
                // Slices hold at most 512 tokens. For example, 1300 tokens are colored as 512, 512
                // and 276.
                int to = Math.min(tokenIndex + 512, getTokens(CodeDocument.this).size());
                while (tokenIndex < to) {
                    TypedText token = (TypedText) getTokens(CodeDocument.this).get(tokenIndex);
                    int length = token.image.length();
                    // Offsets count from 0, because the document was cleared before the text went
                    // in. Replace mode drops the default attributes in each token's range.
                    setCharacterAttributes(offset, length, attributeSetFor(token.type), true);
                    offset += length;
                    tokenIndex++;
                }
                // Returns true while tokens remain. A cancelled builder returns false and so ends
                // its loop.
                return tokenIndex < getTokens(CodeDocument.this).size();
            } else {
                return false;
            }
        }

        /**
         * Colors one slice after another on the event dispatch thread,
         * pausing between slices, until done or cancelled.
         */
        public final void run() {
            // This one-element array lets the Runnable hand its result back. invokeAndWait runs
            // insertChunk on the event thread and returns only after it has finished.
            final boolean[] more = new boolean[] { true };
            while (more[0]) {
                try {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public final void run() {
                            more[0] = insertChunk();
                        }
                    });
                    try {
                        // A 250 ms pause between slices keeps the event thread free for other
                        // events.
                        Thread.sleep(250);
                    } catch (InterruptedException e) {
                        assert false : e;
                    }
                } catch (InterruptedException e) {
                    assert false : e;
                } catch (InvocationTargetException e) {
                    assert false : e;
                }
            }
        }

    }

    /**
     * Returns the tokens of the document.
     */
    public static List getTokens(CodeDocument document) {
        // Static accessors used by DocumentBuilderThread.
        return document.tokens;
    }

    /**
     * Returns the defaults attribute set used to format the document.
     */
    public static MutableAttributeSet getDefaultAttributes(CodeDocument document) {
        return document.defaultAttributes;
    }

}
