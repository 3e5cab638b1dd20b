/*
 * Records one call arrow in a sequence view as a reversible step. apply() draws the stimulus. When
 * the target has a role, apply() also activates the target's bounds and pushes a new activation
 * box at the current system height. undo() reverses these actions in the opposite order.
 * Activations sit on a stack shared through the view delegate, so undos must run in the reverse
 * order of applies for the popped box to belong to this step.
 */
package unnamed;

public final class CallStep extends ViewDelegate {
    private Stimulus stimulus;
    
    public CallStep(SequenceSystem view, Integer source, Integer target, Figure caption) {
        super(view);
        stimulus = Stimulus.create(view, 0, source, target, caption);
    }
    
    public final void apply() {
        final Integer source = stimulus.getSource();
        final Integer target = stimulus.getTarget();
        
        if (hasRole(target)) {
        	getLayout().getBounds(target).activate();
        }
        
        stimulus.apply();
        
        if (hasRole(target)) {
            growActivations(getHalfFocSize().getHeight());
            addActivation(target, getSystemHeight());
        }
        styleStimulus(source, target, true);
    }

    public final void undo() {
        final Integer source = stimulus.getSource();
        final Integer target = stimulus.getTarget();

        // Source and target are passed swapped here, with false, to the styling call that apply
        // made with true.
        styleStimulus(target, source, false);
        
        if (hasRole(target)) {
            removeActivation();
            growActivations(-getHalfFocSize().getHeight());
        }

        stimulus.undo();

        if (hasRole(target)) {
        	getLayout().getBounds(target).deactivate();
        }
    }

    private void addActivation(Integer target, double y) {
        final double width = getHalfFocSize().getWidth();
        final double height = getHalfFocSize().getHeight();
        // The box is centred on the target's focusX and on y: with a half size of 5 by 8, focusX
        // 100 and y 200 it starts at (95, 192) with size 10 by 16.
        final Activation act = new Activation(getLayout().getBounds(target).focusX - width, y - height,
        	width * 2, height * 2);
        addToLayer("focs", act);
        pushActivation(act);
    }

    private void removeActivation() {
        final Activation activation = popActivation();
        activation.dispose();
    }
}
