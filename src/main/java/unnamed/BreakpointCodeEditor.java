/*
 * Wraps a CodeEditor over the breakpoint manager's lines, with a fixed toolbar holding one toggle
 * button above it. A breakpoint can be toggled from the button, from F8, or by a double click in
 * the code view. All three paths end in toggleLine, which checks the line index against the
 * manager's line count before asking the manager to toggle. The static breakpoint theme supplies
 * the button icon, and registerStyle installs it under the "breakpoint" line-annotation name of
 * given settings.
 */
package unnamed;

import de.ralrotra.swing.Swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * Code editor of a source file with a Toggle Breakpoint button (also F8) and
 * the breakpoints of the file in its gutter.
 */
public final class BreakpointCodeEditor extends JComponent {
  
  private final BreakpointManager2 manager;
  /**
   * Double clicks in the code view toggle the line under the pointer through toggleLine.
   */
  public final MouseHandler listener = new DoubleClickListener(this, null);
  public final Action toggleAction = new AbstractAction() {

    {
      putValue("ShortDescription", "Toggle Breakpoint");
      putValue("SmallIcon", Swing.createIcon(BreakpointCodeEditor.getStyle().painter, 3));
    }

    public final void actionPerformed(final ActionEvent event) {
      // Uses the code view's current line, so the button and F8 act on the line where the caret
      // is.
      BreakpointCodeEditor.this.toggleLine(BreakpointCodeEditor.this.sourceView.currentLine());
    }
    
  };
  
  public final JToolBar toolBar;
  public final JButton toggleButton;
  public final CodeEditor sourceView;

  /**
   * Static, so every editor and every registered settings object share one breakpoint theme
   * instance.
   */
  private static final Theme breakpointTheme = Theme.create(Color.decode("#FFE0E0"), true, IconPainters.getPainter());
  
  public BreakpointCodeEditor(final BreakpointManager2 manager, final SyntaxTokenizer tokenizer) {
    super();
    toggleButton = new JButton(toggleAction);
    this.manager = manager;
    setLayout(new BorderLayout());
    toolBar = new JToolBar();
    toolBar.setFloatable(false);
    toolBar.add(toggleButton);
    // A non-focusable button leaves focus in the code view, so its current line is still the one
    // the user was on when the button is pressed.
    toggleButton.setFocusable(false);
    // Shows the same line model the manager owns, so line indexes in the view and the manager
    // agree.
    sourceView = new CodeEditor(manager.getLines(), tokenizer);
    sourceView.addMouseHandler(listener);
    
    final ActionMap actions = getActionMap();
    actions.put("toggle-breakpoint", toggleAction);
    // This input map fires while focus is anywhere inside this component, such as in the code
    // view, so F8 works without focusing the editor itself.
    final InputMap inputs = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    final KeyStroke keyStroke = KeyStroke.getKeyStroke("F8");
    inputs.put(keyStroke, "toggle-breakpoint");

    add(BorderLayout.NORTH, toolBar);
    add(BorderLayout.CENTER, sourceView);
  }
  
  public final void refresh() {
    sourceView.refresh();
  }
  
  public final void setAppearance(final EditorSettings settings) {
    sourceView.setAppearance(settings);
  }
  
  public final void scrollToLine(final int line) {
    sourceView.goToLine(line);
  }

  public final void toggleLine(final int line) {
    // Ignores out-of-range lines, such as -1 or an index at or past the line count, instead of
    // passing them to the manager.
    if (line >= 0 && line < manager.getLines().lineCount()) {
      manager.toggleBreakpoint(line);
    }
  }
  
  public static void registerStyle(final EditorSettings settings) {
    settings.setLineAnnotationAppearance("breakpoint", breakpointTheme);
  }

  public static Theme getStyle() {
    return breakpointTheme;
  }
  
}
