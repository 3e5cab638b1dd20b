package unnamed;

public final class RawEvent {
	public int eventType;
	public Node eventData;
	public long[] requestIds;
	
	public RawEvent(int eventType, Node eventData, long[] requestIds){
		this.eventType = eventType;
		this.eventData = eventData;
		this.requestIds = requestIds;
	}
}
