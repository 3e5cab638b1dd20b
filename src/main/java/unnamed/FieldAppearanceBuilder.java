/*
 * Builds the cells for one field row: an optional text label made from name, type and "= ",
 * followed by a value field. A single shared instance is reset by obtainFor or obtainWithoutValue
 * before each layoutField call, so setup and layout belong together. Afterwards callers read
 * valueField to keep the field that was reused, created or cleared.
 */
package unnamed;

public final class FieldAppearanceBuilder {
    private boolean showName;
    private boolean showType;
    private LayoutPanel owner;
    public ValueField valueField;
    private FigureListener changeListener;
    private StringBuffer text = new StringBuffer();
    private static final FieldAppearanceBuilder instance = new FieldAppearanceBuilder();

    private FieldAppearanceBuilder() {
    }

    public static FieldAppearanceBuilder obtainFor(LayoutPanel owner, FigureListener listener, ValueField valueField) {
        instance.valueField = valueField;
        instance.setFlags(true, true);
        instance.owner = owner;
        instance.changeListener = listener;
        return instance;
    }

    public static FieldAppearanceBuilder obtainWithoutValue(boolean showName, boolean showType, LayoutPanel owner, FigureListener listener) {
        instance.valueField = null;
        instance.setFlags(showName, showType);
        instance.owner = owner;
        instance.changeListener = listener;
        return instance;
    }

    private void setFlags(boolean showName, boolean showType) {
        this.showName = showName;
        this.showType = showType;
    }

    public final void layoutField(String name, String type, Labelled value) {
        // A value counts only if it is present and not a NoValueMarker; a simple value is one that
        // is neither an ItemCollection nor a Validatable2, and for such values the type and "= "
        // are left out.
        boolean hasValue = value != null && !(value instanceof NoValueMarker);
        boolean simpleValue = hasValue && !(value instanceof ItemCollection) && !(value instanceof Validatable2) && !(value instanceof NoValueMarker);
        boolean typeShown = this.showType && !simpleValue;
        this.text.setLength(0);
        if (this.showName) {
            this.text.append(ClassNames.simpleNameOf(name));
            // With both flags set, a simple value gives the label "count " before the field, an
            // ItemCollection value gives "items List = ", and no value gives "items List".
            if (typeShown || hasValue) {
                this.text.append(' ');
            }
        }

        if (typeShown) {
            this.text.append(type);
            if (hasValue) {
                this.text.append(' ');
            }
        }

        if (hasValue && !simpleValue && (this.showName || this.showType)) {
            this.text.append("= ");
        }

        // No label cell is added when neither name nor type produced any text.
        if (this.text.length() > 0) {
            this.owner.addCell(new Label2(this.text.toString(), this.owner.appearance().getTheme("text")), "center");
        }

        if (hasValue) {
            // reuse the existing value field when possible
            if (this.valueField != null) {
                this.valueField.setValue(value);
            } else {
                // Only a newly created field is registered with the change listener, and only when
                // one was supplied; a reused field is not registered again.
                this.valueField = new ValueField(value);
                if (this.changeListener != null) {
                    this.valueField.addChangeListener(this.changeListener);
                }
            }

            // Type name and themes are applied again on every layout, to reused and new fields
            // alike.
            this.valueField.setTypeName(type);
            this.valueField.setAppearance(this.owner.appearance().getTheme("value"));
            this.valueField.setDetail(this.owner.detail().getTheme("value"));
            this.owner.addCell(this.valueField, "center");
        } else {
            // With no value the builder drops its reference, so the caller's stored field is
            // cleared when it reads valueField back.
            this.valueField = null;
        }

    }
}
