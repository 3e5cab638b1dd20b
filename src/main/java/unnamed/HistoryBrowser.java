/*
 * Swing HTML viewer that keeps a list of visited URLs and an index into it. navigateTo drops the
 * entries after the current one, appends the new URL and displays it, and the back and forward
 * buttons move the index. URLs ending in png, jpg or jpeg are wrapped in generated HTML and titled
 * at once. Other pages load through setPage, and the "page" property listener sets the title and
 * buttons once loading is done. The frame title is its original title plus " - " plus the page
 * title.
 */
package unnamed;

import de.ralrotra.Common;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.URL;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;

/**
 * Simple HTML browser component with a back/forward history.
 * Image URLs are shown embedded in a generated HTML page.
 */
public final class HistoryBrowser extends JComponent {
  private List history = Common.newArrayList();
  /**
   * -1 means the history is empty, and currentUrl then returns null.
   */
  private int historyIndex = -1;

  private JFrame frame;
  private String baseTitle;
  
  public HistoryBrowser(JFrame frame) {
    // The component fields used here are declared further down, but their initializers run before
    // this constructor body.
    setLayout(new BorderLayout());
    add(new JScrollPane(editorPane));
    add(toolBar, BorderLayout.NORTH);
    toolBar.setFloatable(false);
    toolBar.add(backButton);
    backButton.setEnabled(false);
    backButton.setFocusable(false);
    backButton.setIcon(loadIcon("1leftarrow.png"));
    backButton.setToolTipText("Back");
    backButton.addActionListener(new ActionListener() {
      public final void actionPerformed(ActionEvent e) {
        // The back button is enabled only when the index is above 0, so the decrement never goes
        // below 0.
        showHistoryEntry(--historyIndex);
      }
    });
    toolBar.add(forwardButton);
    forwardButton.setEnabled(false);
    forwardButton.setFocusable(false);
    forwardButton.setIcon(loadIcon("1rightarrow.png"));
    forwardButton.setToolTipText("Forward");
    forwardButton.addActionListener(new ActionListener() {
      public final void actionPerformed(ActionEvent e) {
        showHistoryEntry(++historyIndex);
      }
    });
    editorPane.setEditable(false);
    editorPane.addHyperlinkListener(new HyperlinkListener() {
      public final void hyperlinkUpdate(HyperlinkEvent e) {
        if (e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
          // Activated links go through navigateTo so that they enter the history.
          navigateTo(e.getURL());
        }
      }
    });
    // JEditorPane fires "page" once setPage has loaded a page; this re-enables the buttons that
    // showHistoryEntry disabled.
    editorPane.addPropertyChangeListener("page", new PropertyChangeListener() {
      public final void propertyChange(PropertyChangeEvent evt) {
        updateTitle(getPageTitle());
        updateButtons();
      }
    });

    this.frame = frame;
    // Stored once so that repeated updateTitle calls replace the suffix instead of stacking it.
    baseTitle = frame.getTitle();
  }
  
  public final void navigateTo(URL url) {
    // Navigating to the URL already shown adds no duplicate entry.
    if (url.equals(currentUrl())) return;
    
    // For example, with history [a, b, c] at index 0, navigateTo(d) removes b and c and shows d at
    // index 1.
    int index = historyIndex + 1;
    while (index < history.size()) history.remove(index);
    
    history.add(url);
    showHistoryEntry(index);
  }
  
  private URL currentUrl() {
    return historyIndex > -1 ? (URL) history.get(historyIndex) : null;
  }
  
  private void showHistoryEntry(int index) {
    historyIndex = index;
    // Both buttons stay disabled until the page has loaded or failed, and updateButtons then
    // restores them.
    backButton.setEnabled(false);
    forwardButton.setEnabled(false);
    
    URL url = (URL) history.get(index);
    
    try {
      if (isImageUrl(url)) {
        editorPane.setText(imageHtml(url));
        String file = url.getPath();
        // The title is the last path segment, so "/img/x.png" gives "x.png".
        updateTitle(file.substring(file.lastIndexOf("/") + 1));
        updateButtons();
      } else {
        // Clearing the stream description makes setPage reload even when the URL matches the
        // current document.
        clearStream();
        editorPane.setPage(url);
      }
    } catch (IOException e) {
      // A load failure shows the exception text as the page content.
      editorPane.setText(e.toString());
      updateTitle("Error");
      updateButtons();
    }
  }
  
  private void updateButtons() {
    backButton.setEnabled(historyIndex > 0);
    // Forward is enabled while there are entries after the current index.
    forwardButton.setEnabled(historyIndex < history.size() - 1);
  }
  
  private void clearStream() {
    editorPane.getDocument().putProperty(Document.StreamDescriptionProperty, null);
  }
  
  public final JToolBar toolBar = new JToolBar();
  public final JButton backButton = new JButton();
  public final JButton forwardButton = new JButton();
  public final JEditorPane editorPane = new JEditorPane();
  
  public final String getPageTitle() {
    String title = (String) editorPane.getDocument().getProperty(Document.TitleProperty);
    // Falls back to "Untitled" when the document has no title property.
    return title != null ? title : "Untitled";
  }
  
  public final void updateTitle(String title) {
    frame.setTitle(baseTitle + " - " + title);
  }
  
  private static boolean isImageUrl(URL url) {
    return FileUtils.hasExtension(url, "png") || FileUtils.hasExtension(url, "jpg") || FileUtils.hasExtension(url, "jpeg");
  }
  
  private static String imageHtml(URL url) {
    return "<HTML><BODY><IMG src=\"" + url.toString() + "\"></BODY></HTML>";
  }
  
  private ImageIcon loadIcon(String icon) {
    // Icons are loaded as classpath resources from a fixed folder.
    return new ImageIcon(getClass().getResource("/org/notmart/glaze/resource/22x22/actions/" + icon));
  }
}
