package unnamed;

import com.beltavan.mirror.ObjectCollectedException;
import com.beltavan.mirror.ReferenceTypeNotLoadedException;

import java.lang.reflect.Modifier;

/**
 * Presentation object for a reference type of the debuggee.
 */
public abstract class ReferenceTypeMirror extends StateNotifier implements Targeted {
   /**
    * The simple name of the type.
    */
   public String name;

   /**
    * The package of the type.
    */
   private String packageName;

   /**
    * Whether the type is expanded.
    */
   private boolean expanded;

   /**
    * The modifiers of the type.
    */
   private int modifiers;

   /**
    * Whether the type is hidden.
    */
   private boolean hidden;

   /**
    * Initializes the mirror from the type referenced by the source.
    * If that object has been collected, both names are unknown.
    */
  public ReferenceTypeMirror(ReferenceSource source) {
        try {
            loadFrom(source.getReference());
        } catch (ObjectCollectedException e) {
            name = packageName = BundleStrings.unknown();
        }
    }

  /**
     * Constructs the visual mirror object from a given type.
     */
    public ReferenceTypeMirror(ReferenceType type) {
        loadFrom(type);
    }

    private void loadFrom(ReferenceType type) {
        try {
            String fullName = type.getFullName();
            name = ClassNames.simpleNameOf(fullName);
            packageName = ClassNames.packageOf(fullName);
            modifiers = type.getStatus();
        } catch (ReferenceTypeNotLoadedException e) {
            name = packageName = BundleStrings.unknown();
        }
    }


  /**
     * Returns whether the type is abstract.
     */
    public final boolean isAbstract() {
        return Modifier.isAbstract(modifiers);
    }

    /**
     * Returns whether or not this mirror is expanded. A state that can be toggled.
     */
    public final boolean isExpanded() {
        return expanded;
    }

    /**
     * Sets whether or not this mirror class is expanded. This method
     * fires change events if the expanded state has been set to different
     * than the current value.
     */
    public final void setExpanded(boolean expanded) {
        if (this.expanded != expanded) {
              this.expanded = expanded;
            fireChanged();
        }
    }

    /**
     * Returns whether the type is hidden.
     */
    public final boolean isHidden() {
        return hidden;
    }

    /**
     * Returns the package of the type.
     */
    public final String getPackageName() {
        return packageName;
    }

    /**
     * Returns the simple name of the type.
     */
    public final String getName() {
        return name;
    }

    /**
     * Returns the simple name, preceded by the prefix if there is one.
     */
    @Override
    public String toString() {
        return (hasPrefix() ? getPrefix() + ":" : "") + name;
    }

  /**
     * Returns an identifier for the given source made of "#" and its count.
     */
    public static String referenceId(ReferenceSource source) {
        return "#" + source.getCount();
    }

}
