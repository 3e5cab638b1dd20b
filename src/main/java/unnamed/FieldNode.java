/*
 * Diagram node for one field of a debug target: a vertical panel holding a single FieldValueArea.
 * It listens to its DebugTarget for status changes and to its value fields for results. It
 * restyles and rebuilds the area on status and theme changes and passes results on to its own
 * FigureListeners. updatesEnabled limits refreshing to the span between construction and dispose.
 */
package unnamed;

import de.ralrotra.diagram.theme.tdl.TDLProcessor;

public final class FieldNode extends LayoutPanel {
    public DebugTarget element;
    private boolean updatesEnabled;
    private FieldValueArea valueArea;
    private FieldElementListener listener = new FieldElementListener();
    private static final Theme2 fieldAppearanceTheme;
    private static final Theme2 fieldDetailTheme;

    public FieldNode(DebugTarget element, Theme2 theme, Theme2 tdl) {
        super(Layout.vertical(), theme);
        setDetail(tdl);
        this.valueArea = new FieldValueArea(this);
        addCell(this.valueArea, "stretch");
        // Turned on only once the value area exists, so a theme callback raised by setDetail or
        // the superclass constructor does not try to update it.
        this.updatesEnabled = true;
        this.attachElement(element);
    }

    public final void dispose() {
        // Turned off first because updateAppearance dereferences element, which detachElement sets
        // to null; theme callbacks during super.dispose() then do nothing.
        this.updatesEnabled = false;
        this.detachElement();
        super.dispose();
    }

    public final void addChangeListener(FigureListener figureListener) {
        this.listeners.addListener(FigureListener.class, figureListener);
    }

    private void attachElement(DebugTarget target) {
        this.detachElement();
        this.element = target;
        target.addStatusListener(this.listener);
        this.updateIfEnabled();
    }

    private void detachElement() {
        if (this.element != null) {
            this.element.removeStatusListener(this.listener);
            this.element = null;
        }

    }

    private void updateAppearance() {
        // No status and a static field give the style "inactive-static"; a status and an instance
        // field give "active-common".
        String state = this.element.getStatus() != null ? "active" : "inactive";
        String style = this.element.isStatic() ? state + "-static" : state + "-common";
        this.valueArea.setAppearance(this.appearance().resolveTheme(fieldAppearanceTheme, style));
        this.valueArea.setDetail(this.detail());
        // Restyled before rebuilding, so the rebuilt cells read the newly resolved theme.
        FieldValueArea.update(this.valueArea);
    }

    private void updateIfEnabled() {
        if (this.updatesEnabled) {
            this.updateAppearance();
        }

    }

    public final void onThemeValueChanged(String key, Theme2 theme, Object oldValue, Object newValue) {
        super.onThemeValueChanged(key, theme, oldValue, newValue);
        this.updateIfEnabled();
    }

    public final void onThemeChanged(String key, Theme2 oldTheme, Theme2 newTheme) {
        super.onThemeChanged(key, oldTheme, newTheme);
        this.updateIfEnabled();
    }

    static {
        fieldAppearanceTheme = TDLProcessor.createImmutableTheme(Templates.getTheme().getTemplate("field-appearance"), TypedProperties.loadResource("/de/ralrotra/uml/resource/role-component-appearance.properties"));
        fieldDetailTheme = TDLProcessor.createImmutableTheme(Templates.getTheme().getTemplate("field-detail"), TypedProperties.loadResource("/de/ralrotra/uml/resource/field-detail.properties"));
    }

    /**
     * Serves both as the target's status listener and as the change listener given to value
     * fields, routing both kinds of event back to the owning node.
     */
    final class FieldElementListener implements StatusListener, FigureListener {
        private final FieldNode owner;

        private FieldElementListener() {
            this.owner = FieldNode.this;
        }

        public final void statusChanged(DebugTarget target) {
            FieldNode.refreshAppearance(this.owner);
        }

        public final void onStatus() {
            // Clearing the area's field reference makes the next rebuild create a fresh ValueField
            // instead of updating the old one.
            FieldValueArea.setValueField(FieldNode.getValueArea(this.owner), null);
            FieldNode.refreshAppearance(this.owner);
        }

        public final void onResult(Object obj, ValueSource source) {
            // Forwards a value result to the FigureListeners added through addChangeListener, with
            // this node as the origin.
            Templates.fireEvent(FieldNode.getCanvas(this.owner), this.owner, source);
        }

        public FieldElementListener(FieldListenerTag marker) {
            this();
        }
    }

    /**
     * These static accessors give the value area and the listener access to the node's private
     * state.
     */
    public static void refreshAppearance(FieldNode node) {
        node.updateIfEnabled();
    }

    public static FieldValueArea getValueArea(FieldNode node) {
        return node.valueArea;
    }

    public static ListenerHub getCanvas(FieldNode node) {
        return node.listeners;
    }

    public static DebugTarget getElement(FieldNode node) {
        return node.element;
    }

    public static FieldElementListener getListener(FieldNode node) {
        return node.listener;
    }

    public static Theme2 getFieldDetailTheme() {
        return fieldDetailTheme;
    }
}
