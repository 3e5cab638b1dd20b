/*
 * Supplies warning and error titles by reading the string under the key "feedback.<kind>.title",
 * such as "feedback.error.title", through Swing.a().getString.
 */
package unnamed;

import de.ralrotra.swing.Swing;

public abstract class FeedbackTitles implements Labeled {
    public final String getWarningTitle() {
        return getFeedbackTitle("warning");
    }

    public final String getErrorTitle() {
        return getFeedbackTitle("error");
    }

    private static String getFeedbackTitle(String kind) {
        return Swing.a().getString("feedback." + kind + ".title");
    }
}
