/*
 * Placeholder combo item that shows a localized text from JSourceCentral's bundle.
 * EncodingComboBox.createDefault puts its shared marker at index 0.
 */
package unnamed;

import com.beltavan.source.central.JSourceCentral;

public final class DefaultOption {

  public static final Object marker = new DefaultOption();
  private String text;
  
  public DefaultOption() {
    text = JSourceCentral.getBundle().getString("repository.default.encoding.text");
  }

  @Override
  public final String toString() {
    return text;
  }

}
