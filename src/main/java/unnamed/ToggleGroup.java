/*
 * Keeps at most one StepKind current and owns one Toggle per kind returned by StepKind.values2(),
 * stored in a map. Each Toggle reads its selected state from the group's current field and routes
 * setSelected through setCurrent. An effective change fires state changes on the affected toggles
 * and then calls the onChange hook.
 */
package unnamed;

import de.ralrotra.Common;

import java.util.Map;

/**
 * 
 * <p> Keeps at most one {@link StepKind} selected, with a toggle model for each
 * kind.
 */
public class ToggleGroup {

    private final Map entries;
    public StepKind current;

    public ToggleGroup() {
        entries = Common.newHashMap();
        StepKind[] kinds = StepKind.values2();

        for (int length = kinds.length, i = 0; i < length; i++) {
            StepKind kind = kinds[i];
            entries.put(kind, new Toggle(this, kind));
        }
    }

    /**
     * 
     * <p> Returns the toggle model of {@code kind} in this group.
     *
     * @param kind a step kind
     * 
     * @return a model object
     */
    public final Toggle getEntry(final StepKind kind) {
        // A null kind is rejected. A kind without an entry yields null.
        Preconditions.requireNonNull("key", kind);
        return (Toggle) entries.get(kind);
    }

    private boolean isCurrent(final StepKind kind) {
        return kind.equals(current);
    }

    private void refreshEntry(final StepKind kind) {

        if (kind != null) {
            getEntry(kind).fireStateChanged();
        }
    }

    /**
     * Selecting the current kind, or deselecting a kind that is not current, changes nothing and
     * fires nothing. Example: with A current, selecting B sets current to B, then fires A's
     * toggle, B's toggle and onChange in that order. next must be non-null, since equals is called
     * on it.
     */
    private void setCurrent(final StepKind next, final boolean selected) {

        if (selected) {

            if (next.equals(current)) {
                return;
            }
            final StepKind previous = current;
            current = next;
            // previous is null on the first selection, and refreshEntry skips it.
            refreshEntry(previous);
        }
        else {

            if (!next.equals(current)) {
                return;
            }
            current = null;
        }
        refreshEntry(next);
        onChange();
    }

    /**
     * Empty hook that subclasses can override. It runs only after an effective change.
     */
    public void onChange() {
    }

    public static boolean isCurrentOf(final ToggleGroup group, final StepKind next) {
        return group.isCurrent(next);
    }

    public static void setCurrentOf(final ToggleGroup group, final StepKind current,
                                    final boolean next) {
        group.setCurrent(current, next);
    }

    public static final class Toggle extends ToggleModel {

        private final ToggleGroup group;
        private final StepKind step;

        private Toggle(final ToggleGroup group, final StepKind step) {
            this.group = group;
            this.step = step;
        }

        public final boolean isSelected() {
            return ToggleGroup.isCurrentOf(group, step);
        }

        public final void setSelected(final boolean selected) {
            ToggleGroup.setCurrentOf(group, step, selected);
        }

        public final void notifyChange() {
            // With assertions disabled this does nothing.
            assert false : "not supported";
        }
    }
}
