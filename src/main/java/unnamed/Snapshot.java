package unnamed;

public interface Snapshot {
	Debuggee getSnapshot();
	boolean equals(Object obj);
	int hashCode();
	String toString();
}
