/*
 * Marks reference values, adding nothing to Value.
 */
package unnamed;

public interface ReferenceValue extends Value
{
}
