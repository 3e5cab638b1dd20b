/*
 * Mutable holder for a single object in a public field.
 */
package unnamed;

public final class ValueHolder { public ValueHolder(Object value) { this.value = value; } public Object value; }
