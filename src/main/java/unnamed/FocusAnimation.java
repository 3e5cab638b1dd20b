package unnamed;

public final class FocusAnimation extends ViewDelegate {
    private RowSizeModel rowSize;
    private Target      target;
    
    public FocusAnimation(SequenceSystem view, Integer target, Integer source, DiagramElement message) {
        super(view);
        rowSize = RowSizeModel.create(view, 0, target, source, message);
    }
    
    public final void activate() {
        final Integer source = rowSize.getSource();
        final Integer target = rowSize.target;
        
        if (isSelectable(target)) {
        	Graph seq = getSettings().getGraph(target);
        	seq.activate();
        }
        
        rowSize.activate();
        
        if (isSelectable(target)) {
            setFactor(getMaximumSize().getHeight());
            animate(target, getFactor());
        }
        markSelected(source, target, true);
    }

    public final void deactivate() {
        final Integer source = rowSize.getSource();
        final Integer target = rowSize.target;

        markSelected(target, source, false);
        
        if (isSelectable(target)) {
            removeFocusElement();
            setFactor(-getMaximumSize().getHeight());
        }

        rowSize.deactivate();

        if (isSelectable(target)) {
        	Graph seq = getSettings().getGraph(target);
            seq.deactivate();
        }
    }

    private void animate(Integer target, double displacement) {
        final double width = getMaximumSize().getWidth();
        final double height = getMaximumSize().getHeight();
        final Activation act = new Activation(getSettings().getGraph(target).x - width, displacement - height,
        	width * 2, height * 2);
        setLabel("focs", act);
        addElement(act);
        this.target = getSettings().addFocus(target, act);
    }

    private void removeFocusElement() {
        final DiagramElement activation = getElement();
        getSettings().removeFocus(target);
        activation.refresh();
    }
}
