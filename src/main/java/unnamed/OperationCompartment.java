/*
 * Compartment listing a classifier's operations as operation figures, sorted by the owner's
 * operation comparator.
 */
package unnamed;

import java.util.Comparator;

public final class OperationCompartment extends ClassFigure.Compartment {
	private final ClassFigure owner;

	public OperationCompartment(ClassFigure owner, Classifier model, boolean expanded) {
		// Qualified superclass constructor call that binds the inner Compartment to owner as its
		// enclosing ClassFigure.
		owner.super(model, expanded);
		this.owner = owner;
		// owner must be assigned first, because createHeader adds items through createItem and
		// getComparator, which both use it.
		createHeader();
	}

	public Figure createItem(Key key) {	
		return ClassFigure.newOperationOf(owner, (Operation)key);
	}

	public Key getItemAt(int i) {	
		return model.getOperation(i);
	}

	public int getItemCount() {	
		return model.getOperationCount();
	}

	public Key getKeyAt(int i) {	
		return ((OperationNode)getChild(i)).operation;
	}

	public Comparator getComparator() {	
		return ClassFigure.operationOrderOf(owner);
	}
	
}
