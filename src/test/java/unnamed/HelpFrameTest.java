/*
 * Checks navigation in the help window. It opens the tutorial page, activates the page's first
 * link as a click would, then goes back and checks the forward button. Each page change is awaited
 * through the frame title, which must end with " - " and the page's name.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import java.net.URL;

import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.junit.Test;

public class HelpFrameTest {

    @Test
    public void linkOpensOtherPageAndBackReturns() throws Exception {
        final HelpFrame[] frame = new HelpFrame[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // showPage is called on the event dispatch thread, and the frame is handed out
                // through the array.
                frame[0] = HelpFrame.showPage("tutorial.html");
            }
        });
        waitForTitle(frame[0], "Tutorial");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                HistoryBrowser browser = frame[0].browser;
                HTMLDocument page = (HTMLDocument) browser.editorPane.getDocument();
                // Takes the href of the first A tag and resolves it against the document base, so
                // a relative link becomes a full URL.
                String href = (String) page.getIterator(HTML.Tag.A).getAttributes().getAttribute(HTML.Attribute.HREF);
                try {
                    // An ACTIVATED event sent through fireHyperlinkUpdate reaches the pane's
                    // hyperlink listeners as a click on the link does.
                    browser.editorPane.fireHyperlinkUpdate(new HyperlinkEvent(browser.editorPane,
                            HyperlinkEvent.EventType.ACTIVATED, new URL(page.getBase(), href)));
                } catch (java.net.MalformedURLException e) {
                    throw new AssertionError(e);
                }
            }
        });
        waitForTitle(frame[0], "How-to");
        // After one link is followed, back is enabled.
        assertTrue(frame[0].browser.backButton.isEnabled());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame[0].browser.backButton.doClick();
            }
        });
        waitForTitle(frame[0], "Tutorial");
        // Going back enables forward.
        assertTrue(frame[0].browser.forwardButton.isEnabled());
        frame[0].dispose();
    }

    private static void waitForTitle(HelpFrame frame, String page) throws InterruptedException {
        // Polls up to 100 × 100 ms = 10 seconds; the assertion after it reports the last title
        // seen.
        for (int i = 0; i < 100 && !frame.getTitle().endsWith(" - " + page); i++) {
            Thread.sleep(100);
        }
        assertTrue(frame.getTitle(), frame.getTitle().endsWith(" - " + page));
    }
}
