package unnamed;

import com.beltavan.mirror.MirrorException;

public interface StepVisitor {
	void visitStack(MethodEntryEvent arg) throws MirrorException;
	void visitLocation(MethodExitEvent arg) throws MirrorException;
	void visitValue(ThrowEvent arg) throws MirrorException;
	void visitEmpty(CatchEvent arg) throws MirrorException;
}
