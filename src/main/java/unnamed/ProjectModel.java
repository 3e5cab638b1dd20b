/*
 * Holds the repositories of a project and reports membership changes as "repositories" property
 * changes carrying unmodifiable before and after snapshots. Adding a repository first detaches it
 * from its previous root. The model then listens to the repository and forwards any change it
 * fires as a "nested" change. Mutators and getRepositories are synchronized; findByName searches a
 * copy of the list.
 */
package unnamed;

import de.ralrotra.Common;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ProjectModel extends EncodingHolder implements ListenerSource {

  private List repositories;
  public PropertyChangeListener nodeListener;
  
  public ProjectModel() {
    super();
    repositories = Common.newArrayList();
    nodeListener = new PropertyChangeListener() {
      public final void propertyChange(final PropertyChangeEvent event) {
        // Old false and new true always differ, so PropertyChangeSupport does not drop the event
        // as unchanged.
        changeSupport.firePropertyChange("nested", false, true);
      }
    };
  }

  public final synchronized List getRepositories() {
    // Returns a copy, so callers can iterate it without holding the lock.
    return Common.newArrayListFrom(repositories);
  }

  private List snapshot() {
    return Collections.unmodifiableList(getRepositories());
  }
  
  public final synchronized void addRepository(final Repository repository) {
    Preconditions.requireNonNull("repository", repository);
    // Adding a repository already present returns without firing an event.
    if (repositories.contains(repository))
      return;

    final List before = snapshot();
    
    final ProjectModel oldRoot = repository.getRoot();
    // Detaching fires a "repositories" change on the previous model and stops it listening, so the
    // repository has one root afterward.
    if (oldRoot != null)
      oldRoot.removeRepository(repository);

    repositories.add(repository);
    repository.setRoot(this);
    repository.addPropertyChangeListener(nodeListener);

    // Before and after are separate copies, so listeners can compare the lists across the change.
    final List after = snapshot();
    changeSupport.firePropertyChange("repositories", before, after);
  }

  public final synchronized void removeRepository(final Repository repository) {
    Preconditions.requireNonNull("repository", repository);
    if (!repositories.contains(repository))
      return;

    final List before = snapshot();
    
    repositories.remove(repository);
    repository.setRoot(null);
    repository.removePropertyChangeListener(nodeListener);

    final List after = snapshot();
    changeSupport.firePropertyChange("repositories", before, after);
  }

  public final List findByName(final String name, final String packageName) {
    final List list = Common.newArrayList();
    // Searches a copy taken under the lock; results follow repository order, and repositories with
    // no match are skipped.
    final List repos = getRepositories();
    
    for (final Iterator iterator = repos.iterator(); iterator.hasNext();) {
      final Repository repository = (Repository) iterator.next();
      final DataSource element = repository.findSource(name, packageName);
      
      if (element != null) {
        list.add(element);
      }
    }
    
    return list;
  }
  
}
