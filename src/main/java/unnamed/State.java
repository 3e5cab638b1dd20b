/*
 * Three possible states, in declaration order.
 */
package unnamed;

public enum State {
	INACTIVE,
	EXECUTING,
	RETURNING;
}
