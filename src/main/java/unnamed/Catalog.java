/*
 * Interface for a titled collection of Classifier items that supports selection, membership tests,
 * insertion and removal.
 */
package unnamed;

public interface Catalog {
	public void select(final Classifier classifier);
	public boolean contains(final Classifier classifier);
	public Classifier insert(final Classifier classifier);
	public void remove(final Classifier classifier);
	public String getTitle();
}
