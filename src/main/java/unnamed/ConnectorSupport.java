package unnamed;

import com.beltavan.mirror.connect.ConnectionException;
import com.beltavan.mirror.impl.DebuggeeNatives;
import com.beltavan.protocol.DebugProtocolException;

public abstract class ConnectorSupport {

	public static String checkedString(LaunchOptions o) throws IllegalArgumentException {
		assert o != null : "connector argument is null";
		String a = o.getClassPath();
		if (o.isSuspended() && a.equals("")) {
			throw new IllegalArgumentException(
					"connector argument <" + o.getAddress() + "> must be specified");
		}
		return a;
	}

	public static int checkedInt(IntegerArgument argument) throws IllegalArgumentException {
		int value;
		assert argument != null : "connector integer argument is null";
		value = argument.getValue();
		if (argument.isRequired() && !argument.isValid(value)) {
			throw new IllegalArgumentException(
					"invalid value for <" + argument.getName() + ">: " + value);
		}
		return value;
	}

	public final Debuggee launchVm(Process process, DebuggeeNatives natives, Transport transport) throws ConnectionException {
		ProtocolSession r;
		performHandshake(r = new ProtocolSession(transport));
		return new Debuggee(r, process, ResumeState.NOT_RESUMABLE, natives);
	}

	public static void performHandshake(ProtocolSession sess) throws ConnectionException {

		boolean connected = false;

		int count = 0;

		CommandChannel cmdSender; EventQueue eventSupplier = (cmdSender = sess.commands).getEventQueue();
		eventSupplier.subscribe(64, 1);
		DebugProtocolException caught = null;
		// up to 10 attempts to start the session
		while (count < 10 && !connected) {
			try {
				sess.start();
				connected = true;
			} catch (DebugProtocolException e) {
				caught = e;
				count++;
			}
			try {
				Thread.sleep(500L);
			} catch (InterruptedException ex) {
			}
		}
		if (!connected) {
			throw new ConnectionException(caught);
		}
		boolean resumeDetected = false;

		// wait for an event of kind 16
		while (!resumeDetected) {
			Packet evtCmd = null;
			try {
				evtCmd = eventSupplier.poll(1000L);
			} catch (InterruptedException ex) {
			} catch (DebugProtocolException dpe) {
				throw new ConnectionException(dpe);
			}
			if (evtCmd == null) {
				throw new ConnectionException("synchronization timeout");
			}
			assert evtCmd instanceof GridCell : "command expected";

			assert evtCmd.getPayload() instanceof CompositeEventCommand : "event command expected";
			CompositeEventCommand evtReply = (CompositeEventCommand)evtCmd.getPayload();
			for (int i = 0; i < evtReply.events.length; i++) {
				if (evtReply.events[i].kind == 16) {
					resumeDetected = true;
				}
			}
		}

		eventSupplier.unsubscribe(64, 1);
		cmdSender.release();
	}

}
