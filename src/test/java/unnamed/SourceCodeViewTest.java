/*
 * Opens a one-file source folder in a source code view and checks the styled text, colours, line
 * count, name and line selection, that setting a line notifies change listeners, and that tab
 * stops follow the tab width setting, which refuses 0.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;

import javax.swing.event.ChangeListener;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SourceCodeViewTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Writes the text as A.java in a new temporary folder and looks it up in the default package.
     */
    private SourceCodeView open(String text) throws Exception {
        File folder = temp.newFolder();
        Files.write(new File(folder, "A.java").toPath(), text.getBytes());
        Repository repository = Filesystem.forFile(folder);
        return new SourceCodeView(repository.findSource("A.java", ""), new DebugSession(null));
    }

    @Test
    public void showsColouredLinesWithNumbers() throws Exception {
        SourceCodeView view = open("class A {\n\t// comment\n}\n");
        StyledDocument document = view.editor.codeArea.textPane.getStyledDocument();
        // The source has three lines; the final newline does not appear in the document.
        assertEquals("class A {\n\t// comment\n}", document.getText(0, document.getLength()));
        assertEquals(Color.decode("#7F0055"), StyleConstants.getForeground(document.getCharacterElement(0).getAttributes()));
        // "class A {\n" takes offsets 0 to 9 and the tab 10, so offset 12 is the second slash,
        // inside the comment.
        assertEquals(Color.decode("#3F7F5F"), StyleConstants.getForeground(document.getCharacterElement(12).getAttributes()));
        assertEquals(3, view.editor.getLineCount());
        assertEquals("A.java", view.getName());
        view.editor.setLine(2);
        assertEquals(2, view.editor.currentLine());
    }

    @Test
    public void changeListenersAreToldOfALineChange() throws Exception {
        SourceCodeView view = open("class A {\n}\n");
        int[] told = new int[1];
        // The counter is a one-element array because the lambda cannot assign to a local variable.
        CodeEditor.changeListenersOf(view.editor).add(ChangeListener.class, e -> told[0]++);
        view.editor.setLine(1);
        assertEquals(1, told[0]);
    }

    @Test
    public void tabWidthFollowsThePreferences() throws Exception {
        SourceCodeView view = open("class A {\n}\n");
        UserSettings settings = UserSettings.instance;
        int width = settings.getTabWidth();
        try {
            settings.setTabWidth(0);
            fail("a tab width of 0 is refused");
        } catch (IllegalArgumentException e) {
            // The refused value must leave the earlier width in place.
            assertEquals(width, settings.getTabWidth());
        }
        try {
            settings.setTabWidth(4);
            CodeTextPane pane = view.editor.codeArea.textPane;
            // Position of the first tab stop of the default style, which must equal four space
            // widths of the source font, exactly.
            float stop = StyleConstants.getTabSet(pane.getStyledDocument().getStyle(StyleContext.DEFAULT_STYLE)).getTab(0).getPosition();
            assertEquals(4 * pane.getFontMetrics(settings.sourceTabModel.font).charWidth(' '), stop, 0);
        } finally {
            // Restores the shared setting for the other tests.
            settings.setTabWidth(width);
        }
    }
}
