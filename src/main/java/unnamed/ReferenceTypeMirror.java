package unnamed;

import com.beltavan.mirror.ObjectCollectedException;
import com.beltavan.mirror.ReferenceTypeNotLoadedException;
import com.beltavan.mirror.ReferenceTypeNotPreparedException;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Presentation object for a reference type of the debuggee.
 */
public class ReferenceTypeMirror extends StateNotifier {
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
    * The mirrored type.
    */
   private ReferenceType type;

   /**
    * The mirrored object, if the mirror shows an object.
    */
   private ReferenceSource source;

   /**
    * The fields ({@link FieldMirror}) and operations ({@link MethodMirror}), read on first use.
    */
   private List targets;
   private List operations;

   /**
    * Initializes the mirror from the type referenced by the source.
    * If that object has been collected, both names are unknown.
    */
  public ReferenceTypeMirror(ReferenceSource source) {
        this.source = source;
        try {
            loadFrom(source.getReference());
        } catch (ObjectCollectedException e) {
            name = packageName = BundleStrings.unknownLabel();
        }
    }

  /**
     * Constructs the visual mirror object from a given type.
     */
    public ReferenceTypeMirror(ReferenceType type) {
        loadFrom(type);
    }

    private void loadFrom(ReferenceType type) {
        this.type = type;
        try {
            String fullName = type.getName();
            name = ClassNames.simpleNameOf(fullName);
            packageName = ClassNames.packageOf(fullName);
            modifiers = type.getModifiers();
        } catch (ReferenceTypeNotLoadedException e) {
            name = packageName = BundleStrings.unknownLabel();
        }
    }

    /**
     * Returns the mirrored type.
     */
    public final ReferenceType getType() {
        return type;
    }

    public final String getFullName() {
        return packageName.length() > 0 ? packageName + "." + name : name;
    }

    public final int getModifiers() {
        return modifiers;
    }

    public final boolean isPublic() {
        return Modifier.isPublic(modifiers);
    }

    public final boolean isFinal() {
        return Modifier.isFinal(modifiers);
    }

    public final boolean isInterface() {
        return type instanceof TimedEntry;
    }

    public final boolean isArray() {
        return type instanceof TypeReference;
    }

    public final Classifier getOuter() {
        return null;
    }

    public final String getSourceName() {
        return null;
    }

    public final ValueSource getValueSource() {
        return null;
    }

    /**
     * Returns the mirror of the superclass, or <code>null</code> if there is none.
     */
    public final Classifier getParent() {
        try {
            if (type instanceof ClassMirror) {
                ClassMirror superclass = ((ClassMirror) type).getSuperclass();
                return superclass != null ? new ReferenceTypeMirror(superclass) : null;
            }
        } catch (ReferenceTypeNotLoadedException e) {
        }
        return null;
    }

    public final int size() {
        return getTargets().size();
    }

    public final DebugTarget getTarget(int i) throws IndexOutOfBoundsException {
        return (DebugTarget) getTargets().get(i);
    }

    private List getTargets() {
        if (targets == null) {
            targets = new ArrayList();
            if (type != null) {
                try {
                    for (Iterator i = type.getFields().iterator(); i.hasNext();) {
                        targets.add(new FieldMirror(this, (FieldRef) i.next()));
                    }
                } catch (ReferenceTypeNotPreparedException e) {
                }
            }
        }
        return targets;
    }

    public final int getOperationCount() {
        return getOperations().size();
    }

    public final Operation getOperation(int i) throws IndexOutOfBoundsException {
        return (Operation) getOperations().get(i);
    }

    /**
     * The methods but the class initializer.
     */
    private List getOperations() {
        if (operations == null) {
            operations = new ArrayList();
            if (type != null) {
                try {
                    for (Iterator i = type.getMethods().iterator(); i.hasNext();) {
                        StackFrameImpl method = (StackFrameImpl) i.next();
                        if (!"<clinit>".equals(method.getMethodName())) {
                            operations.add(new MethodMirror(this, method));
                        }
                    }
                } catch (ReferenceTypeNotPreparedException e) {
                } catch (ReferenceTypeNotLoadedException e) {
                }
            }
        }
        return operations;
    }

    public final boolean isActive() {
        return false;
    }

    public final boolean isGarbageCollected() {
        return false;
    }

    public final boolean isInstance() {
        return source != null;
    }

    public final String getInstanceName() {
        return source != null ? referenceId(source) : null;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof ReferenceTypeMirror) {
            ReferenceTypeMirror other = (ReferenceTypeMirror) obj;
            return source != null ? source.equals(other.source)
                : other.source == null && type != null && type.equals(other.type);
        }
        return false;
    }

    public final int hashCode() {
        return source != null ? source.hashCode() : type != null ? type.hashCode() : 0;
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
        return (isInstance() ? getInstanceName() + ":" : "") + name;
    }

  /**
     * Returns an identifier for the given source made of "#" and its count.
     */
    public static String referenceId(ReferenceSource source) {
        return "#" + source.getCount();
    }

}
