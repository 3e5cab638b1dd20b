/*
 * Interface for objects tied to a Debuggee that redeclares equals, hashCode and toString.
 */
package unnamed;

public interface DebuggeeElement {
	Debuggee getDebuggee();
	boolean equals(Object obj);
	int hashCode();
	String toString();
}
