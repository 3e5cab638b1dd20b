package unnamed;

public final class FocusAnimation extends ViewDelegate {
    private RowSizeModel rowSize;
    
    public FocusAnimation(SequenceSystem view, Integer target, Integer source, Figure message) {
        super(view);
        rowSize = RowSizeModel.create(view, 0, target, source, message);
    }
    
    public final void apply() {
        final Integer source = rowSize.getSource();
        final Integer target = rowSize.getKey();
        
        if (isSelectable(target)) {
        	getSettings().getBounds(target).activate();
        }
        
        rowSize.apply();
        
        if (isSelectable(target)) {
            setFactor(getMaximumSize().getHeight());
            animate(target, getFactor());
        }
        markSelected(source, target, true);
    }

    public final void undo() {
        final Integer source = rowSize.getSource();
        final Integer target = rowSize.getKey();

        markSelected(target, source, false);
        
        if (isSelectable(target)) {
            removeFocusElement();
            setFactor(-getMaximumSize().getHeight());
        }

        rowSize.undo();

        if (isSelectable(target)) {
        	getSettings().getBounds(target).deactivate();
        }
    }

    private void animate(Integer target, double displacement) {
        final double width = getMaximumSize().getWidth();
        final double height = getMaximumSize().getHeight();
        final Activation act = new Activation(getSettings().getBounds(target).focusX - width, displacement - height,
        	width * 2, height * 2);
        setLabel("focs", act);
        addElement(act);
    }

    private void removeFocusElement() {
        final Activation activation = getElementData();
        activation.dispose();
    }
}
