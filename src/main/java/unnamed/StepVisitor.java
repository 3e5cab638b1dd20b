package unnamed;

import com.beltavan.mirror.MirrorException;

public interface StepVisitor {
	void visitStack(SessionEvent arg) throws MirrorException;
	void visitLocation(ViewEvent arg) throws MirrorException;
	void visitValue(ModelEvent arg) throws MirrorException;
	void visitEmpty(DebugEvents.StructureEvent arg) throws MirrorException;
}
