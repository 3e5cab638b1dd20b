/*
 * Combo box listing every available charset after a leading option object at index 0, which stands
 * for no explicit charset. getSelectedCharset maps index 0 to null, and setSelectedCharset maps
 * null back to index 0.
 */
package unnamed;

import de.ralrotra.Common;

import java.nio.charset.Charset;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public final class EncodingComboBox extends JComboBox {

  private EncodingComboBox(final Object option) {
    final List list = Common.newArrayList();
    // Charset.availableCharsets is sorted by canonical name, so the charsets follow in that order.
    list.addAll(Charset.availableCharsets().values());
    list.add(0, option);
    
    final Object[] elements = list.toArray();
    setModel(new DefaultComboBoxModel(elements));
  }

  private boolean hasExplicitSelection() {
    // Index -1, with nothing selected, also passes; getSelectedItem is then null, so
    // getSelectedCharset still returns null.
    if (getSelectedIndex() != 0) {
      return true;
    }
    
    return false;
  }
  
  public final Charset getSelectedCharset() {
    if (hasExplicitSelection()) {
      return (Charset) getSelectedItem();
    }

    return null;
  }

  public final void setSelectedCharset(final Charset charset) {
    if (charset == null) {
      setSelectedIndex(0);
    }
    else {
      setSelectedItem(charset);
    }
  }

  public static EncodingComboBox createDefault() {
    return new EncodingComboBox(DefaultOption.marker);
  }
  
  public static EncodingComboBox createInherit() {
    return new EncodingComboBox(InheritOption.marker);
  }
  
}
