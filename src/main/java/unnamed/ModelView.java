/*
 * Swing component base that holds a non-null model and appearance. Its setters fire the bound
 * properties "model" and "appearance" so that listeners can react to a swap.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JComponent;

/** Simple base class that provides a model and an appearance. */
public class ModelView extends JComponent {
  public AnnotatedLines model;
  public EditorSettings appearance;

  public ModelView(AnnotatedLines model, EditorSettings appearance) {
    Preconditions.requireNonNull("model", model);
    Preconditions.requireNonNull("appearance", appearance);
    this.model = model;
    this.appearance = appearance;
    // Subclasses lay out their content with BorderLayout.
    setLayout(new BorderLayout());
  }

  public final void setModel(AnnotatedLines model) {
    Preconditions.requireNonNull("model", model);
    // The old value is passed on so that firePropertyChange can skip the event when the old and
    // new values are equal.
    AnnotatedLines oldModel = this.model;
    this.model = model;
    firePropertyChange("model", oldModel, model);
  }

  public final void setAppearance(EditorSettings appearance) {
    Preconditions.requireNonNull("appearance", appearance);
    EditorSettings oldAppearance = this.appearance;
    this.appearance = appearance;
    firePropertyChange("appearance", oldAppearance, appearance);
  }

}
