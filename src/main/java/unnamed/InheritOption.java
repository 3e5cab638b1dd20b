/*
 * Placeholder combo item that shows a localized text from JSourceCentral's bundle.
 * EncodingComboBox.createInherit puts its shared marker at index 0.
 */
package unnamed;

import com.beltavan.source.central.JSourceCentral;

public final class InheritOption {

  public static final Object marker = new InheritOption();
  private String text;
  
  public InheritOption() {
    text = JSourceCentral.getBundle().getString("repository.inherit.encoding.text");
  }

  @Override
  public final String toString() {
    return text;
  }

}
