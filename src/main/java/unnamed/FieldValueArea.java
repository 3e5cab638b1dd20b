/*
 * Horizontal row that FieldNode rebuilds from its target: a visibility badge, the name, type and
 * value cells laid out by FieldAppearanceBuilder and, when enabled, the thread in braces. It keeps
 * the current ValueField across rebuilds and disposes it along with itself.
 */
package unnamed;

public final class FieldValueArea extends LayoutPanel {
    private ValueField valueField;
    private final FieldNode owner;

    public FieldValueArea(FieldNode owner) {
        super(Layout.horizontal());
        this.owner = owner;
    }

    private void releaseValue() {
        if (this.valueField != null) {
            this.valueField.dispose();
            this.valueField = null;
        }

    }

    public final void dispose() {
        this.releaseValue();
        super.dispose();
    }

    private void rebuild() {
        Describable thread = FieldNode.getElement(this.owner).getStatus();
        boolean hasValue = !(FieldNode.getElement(this.owner).getLabel() instanceof NoValueMarker);
        // An existing field is taken out on its own and then handed back to the builder, which
        // updates it and adds it again; with no value the reference is dropped.
        if (this.valueField != null && hasValue) {
            this.remove(this.valueField);
        } else {
            this.valueField = null;
        }

        this.removeAllCells();
        this.addCell(new VisibilityBadge(FieldNode.getElement(this.owner).getVisibility(), this.appearance().getTheme("visibility")), "center");
        FieldAppearanceBuilder builder = FieldAppearanceBuilder.obtainFor(this, FieldNode.getListener(this.owner), this.valueField);
        builder.layoutField(FieldNode.getElement(this.owner).getName(), FieldNode.getElement(this.owner).getTypeName(), hasValue ? FieldNode.getElement(this.owner).getLabel() : null);
        // Keeps whichever field the builder reused, created or cleared.
        this.valueField = builder.valueField;
        // The thread suffix appears only when the target has a status and the detail theme's
        // "show-thread" setting is true.
        if (thread != null && this.detail().resolveBoolean(FieldNode.getFieldDetailTheme(), "show-thread")) {
            this.addCell(new Label2(" {" + thread.describe() + "}", this.appearance().getTheme("text")), "center");
        }

    }

    public static void update(FieldValueArea area) {
        area.rebuild();
    }

    public static ValueField setValueField(FieldValueArea area, ValueField field) {
        area.valueField = field;
        return field;
    }
}
