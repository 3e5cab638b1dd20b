package unnamed;

import com.beltavan.mirror.MirrorException;

public interface StepVisitor {
	void visitMethodEntry(SessionEvent event) throws MirrorException;
	void visitMethodExit(SelectableItem event) throws MirrorException;
	void visitExceptionThrown(CodeSource event) throws MirrorException;
	void visitExceptionCaught(Validatable event) throws MirrorException;
}
