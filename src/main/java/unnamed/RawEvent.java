/*
 * One entry of an event set: the numeric type EventManager switches on, its payload and the
 * request ids.
 */
package unnamed;

public final class RawEvent {
	public int eventType;
	public EventData eventData;
	public long[] requestIds;
	
	public RawEvent(int eventType, EventData eventData, long[] requestIds){
		this.eventType = eventType;
		this.eventData = eventData;
		this.requestIds = requestIds;
	}
}
