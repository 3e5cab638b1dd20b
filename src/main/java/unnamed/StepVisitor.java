/*
 * Visitor over the four debuggee event kinds a stepper reacts to: method entry, method exit,
 * exception thrown and exception caught.
 */
package unnamed;

import com.beltavan.mirror.MirrorException;

public interface StepVisitor {
	void visitMethodEntry(MethodEntryEvent event) throws MirrorException;
	void visitMethodExit(MethodExitEvent event) throws MirrorException;
	void visitExceptionThrown(ThrowEvent event) throws MirrorException;
	void visitExceptionCaught(CatchEvent event) throws MirrorException;
}
