/*
 * Remote string object whose text is fetched from the debuggee once and then served from a cache;
 * toString wraps the text in quotes.
 */
package unnamed;

import com.beltavan.mirror.ObjectCollectedException;

public class StringObjectReference extends ObjectReference2 implements ValueSource2 {
	private Cache cache;
	
	
	
	public StringObjectReference(Debuggee debuggee, long id) {
		super(debuggee, id);
		this.cache = new Cache();
	}
	
	/**
	 * returns the value as a quoted string
	 */
	
	@Override
	public String toString() {
		try {
			// A value abc prints as "abc"; a collected object falls back to the superclass text.
			return new StringBuffer().append('\"').append(this.getValue()).append('\"').toString();
		} catch (ObjectCollectedException e) {
			return super.toString();
		}
	}
	
	public final String getValue() throws ObjectCollectedException {
		String s;
		ErrorReply reply;
		synchronized (this.cache) {
			// On a cache miss a request is sent. Error code 0 stores the payload's text; any other
			// code goes to report, and if report returns, the result is null and the next call
			// asks again.
			if ((s = (String) this.cache.get()) == null) {
				// fetch the value from the debuggee and cache it
				reply = this.sendCommand(this.createPacket(7, 1));
				switch (reply.getErrorCode()) {
					
					case 0: {
						s = ((StringReader2) reply.getPayload()).value;
						this.cache.set(s);
						break;	
					}
					default: {
						this.report(reply);
					}
				}
				
			}

		}
		return s;
	}	
	

}
