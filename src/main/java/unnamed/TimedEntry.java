/*
 * Location identified by debuggee and id that is also marked as a Capability.
 */
package unnamed;

public final class TimedEntry extends Location implements Capability {
	public TimedEntry(Debuggee debuggee, long id) {
		super(debuggee, id);
	}
}
