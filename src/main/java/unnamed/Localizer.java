/*
 * Fills Swing components and actions with texts, mnemonics, tooltips, icons and accelerators from
 * a resource bundle. Keys are built from a prefix plus the component's current text or the
 * action's key, for example "button." + text + ".text", so the current text serves as the lookup
 * key and a second call would look up the already translated text. Texts mark their mnemonic with
 * an ampersand, which splitMnemonic strips, and a doubled ampersand stands for a literal one.
 * Missing keys are skipped, while a key naming an icon the loader cannot find throws.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dialog;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class Localizer {

  private ResourceBundle bundle;
  private ResourceLoader iconLoader;
  
  public Localizer(ResourceBundle resources) {
    iconLoader = ResourceLoader.getInstance();
    bundle = resources;
  }
  
  private MissingResourceException createException(String message,
    String key) {
    return new MissingResourceException(message, getClass().getName(), key);
  }
  
  /**
   * A missing key gives null instead of an exception; every setter below then leaves the property
   * unchanged, because setProperty returns on null.
   */
  public final String getString(String key) {
    try {
      return bundle.getString(key);
    } catch(final MissingResourceException e) {
    }
    return null;
  }
  
  /**
   * No key gives null; a key whose path the icon loader cannot resolve throws
   * MissingResourceException naming that path.
   */
  public final Icon getIcon(String key) {
    Icon icon = null;
    final String iconPath;
    if ((iconPath = getString(key)) != null && 
        (icon = iconLoader.getIcon(iconPath)) == null) {
      throw createException("icon not found (" +  iconPath + ")", key);
    }
    return icon;
  }
  

  /**
   * Derives the setter name from the property id, so "toolTipText" calls setToolTipText, looked up
   * among public methods with exactly the given parameter type. Lookup and invocation failures
   * only trip assertions; with assertions disabled they are silently ignored.
   */
  private static void setProperty(Component target, String propertyId,
    Class parameterType, Object value) {
    final Class[] accessorArgTypes = new Class[] { parameterType };
    final Object[] accessorArgs = new Object[] { value };
    if (value == null) return;
    assert propertyId.length() > 0 : "property may not be empty";
    final String setterName = "set" + Character.toUpperCase(propertyId.charAt(
                                            0)) + propertyId.substring(1);
    try {
      final Method accessor;
      (accessor = target.getClass().getMethod(setterName, accessorArgTypes))
                                              .invoke(target, accessorArgs);
    } catch(final NoSuchMethodException e) {
      assert false : "no accessor method for property " + propertyId;
    } catch(final IllegalAccessException e) {
      assert false : "illegal access of " + setterName + "(): " + e.getMessage();
    } catch(final InvocationTargetException e) {
      assert false : "invocation exception in " + setterName + "(): "
                                                           + e.getCause();
    }
  }
  
  private void setStringProperty(Component target, String propertyId,
    String value) {
    setProperty(target, propertyId, String.class, value);
  }
  
  private void setIconProperty(Component target, String propertyId, Icon value) {
    setProperty(target, propertyId, Icon.class, value); 
  }
  
  private void setTooltip(Component component, String key) {
    setStringProperty(component, "toolTipText", getString(key + ".tooltip"));
  }
  
  private void setTitle(Component component, String key) {
    setStringProperty(component, "title", getString(key + ".title"));
  }

  /**
   ** @param start the position from which scanning starts
   */
  private String[] splitMnemonic(String source, int start) {
    // Null gives an empty array and text without an ampersand gives a one-element array; otherwise
    // the result is the text without the marker plus the mnemonic character.
    if (source == null) {
      return new String[]{};
    }
    final int mneOffset;
    if ((mneOffset = source.indexOf('&', start)) == -1) {
      return new String[]{source};
    } else if (mneOffset + 1 == source.length()) {
      throw new IllegalArgumentException("ampersand may not be "
                                                + "on the last position: "
                                                + source);
    }
    // Example: "Fish && &Chips" first drops the & at 5 to get "Fish & &Chips", rescans from 6,
    // finds the & at 7 and returns "Fish & Chips" with mnemonic C.
    final String text = source.substring(0, mneOffset) +
                        source.substring(mneOffset + 1);
    final char charAfterAmp = source.charAt(mneOffset + 1);
    // If ampersand follows ampersand, go on
    return charAfterAmp == '&' ? splitMnemonic(text, mneOffset + 1)
                               : new String[]{text, "" + charAfterAmp};
  }
  
  private void applyButtonText(AbstractButton button, String key) {
    String[] buttonText;
    if ((buttonText = splitMnemonic(getString(key + ".text"), 0)).length > 0) {
      setStringProperty(button, "text", buttonText[0]);
      if (buttonText.length > 1) {
        // The mnemonic character is used as it is, not upper-cased as in localizeAction.
        button.setMnemonic((int) buttonText[1].charAt(0));
      }
    }
    // The tooltip is looked up even when no text key exists.
    setTooltip(button, key);
  }

  public final void localizeDialog(Dialog dialog) {
    setTitle(dialog, "dialog." + dialog.getTitle());
  }

  public final void localizeButton(AbstractButton button) {
    applyButtonText(button, "button." + button.getText());
  }
  
  public final void localizeLabel(JLabel label) {
    final String prefix = "label." + label.getText();
        
    setStringProperty(label, "text", getString(prefix + ".text"));
    // A present icon key whose image cannot be loaded throws from getIcon before this call is
    // made.
    setIconProperty(label, "icon", getIcon(prefix + ".icon"));
  }
  
  public final void localizeMenuItem(JMenuItem item) {
    applyButtonText(item, "menu." + item.getText());
  }

  /**
   * Reads action.<key>.name, .small-icon, .mnemonic and .accelerator; each missing key is skipped.
   */
  public final void localizeAction(String key, Action action) {
    final String actionKey = "action." + key + ".";
    String[] values;
    if ((values = splitMnemonic(getString(actionKey + "name"), 0)).length > 0) {
      action.putValue(Action.NAME, values[0]);
      if (values.length > 1) {
        final char charAfterAmp = values[1].charAt(0);
        // The mnemonic taken from the name is upper-cased before being stored as an Integer key
        // code.
        action.putValue(Action.MNEMONIC_KEY, new Integer(Character
                                                .toUpperCase(charAfterAmp)));
      }
    }
    // Set the the small icon for the action.
    try {
      final String iconPath = bundle.getString(actionKey + "small-icon");
      final Icon icon;
      if ((icon = iconLoader.getIcon(iconPath)) == null) {
        // This NullPointerException is not caught by the MissingResourceException handler below,
        // so a missing icon file stops the mnemonic and accelerator steps.
        throw new NullPointerException("small icon for action: " + 
                                  key + " not found");
      }
      action.putValue(Action.SMALL_ICON, icon);
    } catch (final MissingResourceException e) {
    }
    // Eventually override the mnemonic key in the property bundle.
    try {
      final String mneString;
      // This is written after the name, so an explicit mnemonic replaces the one taken from the
      // ampersand; an empty value keeps the earlier one.
      if ((mneString = bundle.getString(actionKey + "mnemonic")).length() > 0) {
        action.putValue(Action.MNEMONIC_KEY, new Integer(Character
                                             .toUpperCase(mneString.charAt(0))));
      }
    } catch (final MissingResourceException e) {
    }
    // Eventually set the accelerator key.
    try {
      // KeyStroke.getKeyStroke returns null for an unparsable string, and that null is then stored
      // as the accelerator.
      final KeyStroke acceKey = KeyStroke.getKeyStroke(
                bundle.getString(actionKey + "accelerator"));
      action.putValue(Action.ACCELERATOR_KEY, acceKey);
    } catch (final MissingResourceException e) {
    }
  }

}
