package unnamed;

public final class FieldValueArea extends LayoutPanel {
    private ValueField valueField;
    private final FieldNode owner;

    public FieldValueArea(FieldNode owner) {
        super(Layout.b());
        this.owner = owner;
    }

    private void releaseValue() {
        if (this.valueField != null) {
            this.valueField.b();
            this.valueField = null;
        }

    }

    public final void b() {
        this.releaseValue();
        super.b();
    }

    private void rebuild() {
        Describable thread = FieldNode.getElement(this.owner).k();
        boolean hasValue = !(FieldNode.getElement(this.owner).f() instanceof NoValueMarker);
        if (this.valueField != null && hasValue) {
            this.b(this.valueField);
        } else {
            this.valueField = null;
        }

        this.q();
        this.a(new VisibilityBadge(FieldNode.getElement(this.owner).b(), this.d().c("visibility")), "center");
        FieldAppearanceBuilder builder = FieldAppearanceBuilder.obtainFor(this, FieldNode.getListener(this.owner), this.valueField);
        builder.layoutField(FieldNode.getElement(this.owner).e(), FieldNode.getElement(this.owner).h(), hasValue ? FieldNode.getElement(this.owner).f() : null);
        this.valueField = builder.valueField;
        if (thread != null && this.e().resolveBoolean(FieldNode.getFieldDetailTheme(), "show-thread")) {
            this.a(new Label2(" {" + thread.describe() + "}", this.d().c("text")), "center");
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
