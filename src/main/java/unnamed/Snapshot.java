package unnamed;

public interface Snapshot {
	Debuggee getDebuggee();
	boolean equals(Object obj);
	int hashCode();
	String toString();
}
