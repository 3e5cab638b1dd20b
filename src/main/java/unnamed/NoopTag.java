/*
 * Empty class; DoubleClickListener's public constructor takes an instance and ignores it.
 */
package unnamed;

public final class NoopTag {
}
