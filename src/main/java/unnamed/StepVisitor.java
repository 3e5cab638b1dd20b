package unnamed;

import com.beltavan.mirror.MirrorException;

public interface StepVisitor {
	void visitStack(SessionEvent arg) throws MirrorException;
	void visitLocation(SelectableItem arg) throws MirrorException;
	void visitValue(CodeSource arg) throws MirrorException;
	void visitEmpty(Validatable arg) throws MirrorException;
}
