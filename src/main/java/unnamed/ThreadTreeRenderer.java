/*
 * Renders thread tree nodes: group nodes in bold with the group icon and their name, thread nodes
 * in plain text with the thread icon and an HTML label whose state suffix is colored by state.
 * Other values keep whatever the default renderer set.
 */
package unnamed;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public final class ThreadTreeRenderer extends DefaultTreeCellRenderer {

    public Icon threadGroupIcon = Resources2.getLocalizer().getIcon("ThreadTree.threadGroupIcon");
    public Icon threadIcon = Resources2.getLocalizer().getIcon("ThreadTree.threadIcon");
    public Font boldFont;
    public Font plainFont;

    ThreadTreeRenderer() {
    }

    public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        String text;

        // Fonts are derived once from the first non-null renderer font and reused; until then both
        // stay null and setFont receives null.
        if (plainFont == null) {
            Font normalFont = this.getFont();
            if (normalFont != null) {
                boldFont = normalFont.deriveFont(Font.BOLD);
                plainFont = normalFont.deriveFont(Font.PLAIN);
            }
        }

        if (value instanceof ThreadGroupNode) {
            ThreadGroupData ref = (ThreadGroupNode) value;
            setFont(boldFont);
            setIcon(threadGroupIcon);
            text = ref.name;
        } else {
            if (!(value instanceof ThreadNode)) {
                return this;
            }

            setFont(plainFont);
            ThreadNode nodeRef = (ThreadNode) value;
            setIcon(threadIcon);
            StringBuilder sb = new StringBuilder();
            // Black is kept for any state not listed in the switch.
            String color = "black";
            sb.append("<HTML>");
            sb.append(nodeRef.name);
            sb.append("<FONT COLOR=\"");

            // For example, a RUNNABLE thread named main gives <HTML>main<FONT COLOR="#5DB810">
            // (label)</FONT></HTML>, where label is the text from getStateLabel; blocked and
            // waiting states get the red value and new or terminated get gray.
            switch (nodeRef.state) {
                case RUNNABLE:
                    color = "#5DB810";
                    break;
                case BLOCKED:
                case WAITING:
                case TIMED_WAITING:
                    color = "#EF3030";
                    break;
                case NEW:
                case TERMINATED:
                    color = "gray";
                    break;
            }

            sb.append(color);
            sb.append("\"> (");
            sb.append(nodeRef.getStateLabel());
            sb.append(')');
            sb.append("</FONT>");
            sb.append("</HTML>");
            text = sb.toString();
        }

        setText(text);
        return this;
    }
}
