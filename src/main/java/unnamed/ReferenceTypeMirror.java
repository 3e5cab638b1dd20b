package unnamed;

import com.beltavan.mirror.ObjectCollectedException;
import com.beltavan.mirror.ReferenceTypeNotLoadedException;
import com.beltavan.mirror.ReferenceTypeNotPreparedException;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Presentation object for a reference type of the debuggee, or for an object:
 * then its fields show their values.
 */
public class ReferenceTypeMirror extends StateNotifier implements Pointer {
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
    * The mirror of the superclass, read on first use.
    */
   private Classifier parent;
   private boolean parentRead;

   /**
    * Whether the mirrored object has been garbage collected.
    */
   private boolean collected;

   /**
    * The field that a thread accessed last.
    */
   private FieldMirror marked;

   /**
    * Initializes the mirror from the type referenced by the source.
    * If that object has been collected, both names are unknown.
    */
  public ReferenceTypeMirror(ReferenceSource source) {
        // If the object has been collected, loadFrom never runs. The type stays null, so fields
        // and operations come out empty.
        this.source = source;
        try {
            loadFrom(source.getReference());
        } catch (ObjectCollectedException e) {
            name = packageName = BundleStrings.unknownLabel();
            collected = true;
        }
    }

    /**
     * Initializes the mirror of the part of an object that a superclass declares.
     */
    private ReferenceTypeMirror(ReferenceSource source, ReferenceType type) {
        // The superclass part shares the object's source, so its fields show values read from the
        // same object.
        this.source = source;
        loadFrom(type);
    }

  /**
     * Constructs the visual mirror object from a given type.
     */
    public ReferenceTypeMirror(ReferenceType type) {
        loadFrom(type);
    }

    /**
     * The type is stored before getName, so an unloaded type is still kept. Its names become the
     * unknown label and its modifiers stay 0.
     */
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
        // An empty package gives just the simple name.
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
        // The superclass is looked up at most once. A missing or unloaded superclass leaves parent
        // null for every later call.
        if (!parentRead) {
            parentRead = true;
            try {
                if (type instanceof ClassMirror) {
                    ClassMirror superclass = ((ClassMirror) type).getSuperclass();
                    if (superclass != null) {
                        // The parent of an instance mirror is itself an instance mirror, so
                        // inherited fields also show values.
                        parent = source != null ? new ReferenceTypeMirror(source, superclass) : new ReferenceTypeMirror(superclass);
                    }
                }
            } catch (ReferenceTypeNotLoadedException e) {
            }
        }
        return parent;
    }

    public final int size() {
        return getTargets().size();
    }

    public final DebugTarget getTarget(int i) throws IndexOutOfBoundsException {
        return (DebugTarget) getTargets().get(i);
    }

    private List getTargets() {
        // Fields are read on first use. A null type, or a type that is not prepared, leaves the
        // list as built so far.
        if (targets == null) {
            targets = new ArrayList();
            if (type != null) {
                try {
                    for (Iterator i = type.getFields().iterator(); i.hasNext();) {
                        targets.add(new FieldMirror(this, (FieldRef) i.next()));
                    }
                } catch (ReferenceTypeNotPreparedException e) {
                }
                if (source != null) {
                    // Values are read only when the mirror shows an object.
                    readValues();
                }
            }
        }
        return targets;
    }

    /**
     * Reads the values of the object's fields that this type declares (6,2).
     */
    private void readValues() {
        List fields = new ArrayList();
        for (Iterator i = targets.iterator(); i.hasNext();) {
            FieldMirror field = (FieldMirror) i.next();
            // Only instance fields are read from the object; static fields are left out.
            if (!field.isStatic()) {
                fields.add(field.getField());
            }
        }
        // With no instance fields, the debuggee is not asked at all.
        if (fields.isEmpty()) {
            return;
        }
        try {
            Map values = source.getFieldValues(fields);
            for (Iterator i = targets.iterator(); i.hasNext();) {
                FieldMirror field = (FieldMirror) i.next();
                if (!field.isStatic()) {
                    Labelled value = LabelFactory.labelOf(values.get(field.getField()));
                    // The value is set only when its text differs from the current label, so an
                    // unchanged field keeps its value object.
                    if (!value.toString().equals(String.valueOf(field.getLabel()))) {
                        field.setValue(value);
                    }
                }
            }
        } catch (ObjectCollectedException e) {
            setCollected();
        }
    }

    private void setCollected() {
        // Fires a change only on the first switch to collected.
        if (!collected) {
            collected = true;
            fireChanged();
        }
    }

    /**
     * Reads the values of the object's fields again; an object that has been
     * collected shows as collected.
     */
    public final void refresh() {
        // Walks up through the levels whose fields were already read. It stops at the first unread
        // level, at the top, or once this mirror is collected. Collection found at any level marks
        // this mirror.
        for (ReferenceTypeMirror level = this; level != null && level.targets != null && !collected;
                level = (ReferenceTypeMirror) level.getParent()) {
            level.readValues();
            if (level.collected) {
                setCollected();
            }
        }
    }

    /**
     * Returns the instance fields of the object, those of its superclasses included.
     */
    public final List getInstanceFields() {
        List fields = new ArrayList();
        // This reads the fields of every level, and for an object also their values.
        for (ReferenceTypeMirror level = this; level != null; level = (ReferenceTypeMirror) level.getParent()) {
            for (Iterator i = level.getTargets().iterator(); i.hasNext();) {
                FieldMirror field = (FieldMirror) i.next();
                if (!field.isStatic()) {
                    fields.add(field.getField());
                }
            }
        }
        return fields;
    }

    /**
     * Marks a field of the object as accessed by a thread, in place of the field
     * that was accessed before, and shows its new value if it has been changed.
     * @param value the new value, <code>null</code> if the field has only been read
     */
    public final void fieldAccessed(FieldRef field, Describable thread, Labelled value) {
        // Only the first matching field is updated. The mark is kept on this mirror, so at most
        // one field in the hierarchy is marked at a time. An unknown field changes nothing.
        for (ReferenceTypeMirror level = this; level != null; level = (ReferenceTypeMirror) level.getParent()) {
            for (Iterator i = level.getTargets().iterator(); i.hasNext();) {
                FieldMirror target = (FieldMirror) i.next();
                if (target.getField().equals(field)) {
                    if (value != null) {
                        target.setValue(value);
                    }
                    if (marked != null && marked != target) {
                        marked.setStatus(null);
                    }
                    marked = target;
                    target.setStatus(thread);
                    return;
                }
            }
        }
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
        // Lists every method except the class initializer, "<clinit>". Load or prepare failures
        // leave the list as built so far.
        if (operations == null) {
            operations = new ArrayList();
            if (type != null) {
                try {
                    for (Iterator i = type.getMethods().iterator(); i.hasNext();) {
                        MethodRef method = (MethodRef) i.next();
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

    /**
     * Never active here; this method is not final, so subclasses can override it.
     */
    public boolean isActive() {
        return false;
    }

    public final boolean isGarbageCollected() {
        return collected;
    }

    public final boolean isInstance() {
        return source != null;
    }

    public final String getInstanceName() {
        return source != null ? referenceId(source) : null;
    }

    /**
     * Returns the mirrored object, <code>null</code> for a type.
     */
    public final ReferenceSource getTarget() {
        return source;
    }

    public final ReferenceType getMetadata() {
        return type;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof ReferenceTypeMirror) {
            ReferenceTypeMirror other = (ReferenceTypeMirror) obj;
            // Instance mirrors are equal when they have the same source and the same type, both
            // null included. Type mirrors are equal only when neither has a source and both have
            // the same non-null type.
            return source != null ? source.equals(other.source) && (type == null ? other.type == null : type.equals(other.type))
                : other.source == null && type != null && type.equals(other.type);
        }
        return false;
    }

    public final int hashCode() {
        // Matches equals: instances hash by source and types by type.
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
        // An instance shows as "#12:Foo", a type as "Foo".
        return (isInstance() ? getInstanceName() + ":" : "") + name;
    }

  /**
     * Returns an identifier for the given source made of "#" and its count.
     */
    public static String referenceId(ReferenceSource source) {
        // A source whose count is 12 gives "#12".
        return "#" + source.getCount();
    }

}
