/*
 * Links a debug target to a classifier. Two links are equal when both target and classifier are
 * equal, so hashing on the target alone stays consistent with equals. A classifier matches when it
 * is the linked classifier, or when it or any ancestor reached through getParent equals the
 * target's owner.
 */
package unnamed;

public final class Connection {

   public DebugTarget getTarget() {
      return target;
   }

   public String toString() {
      return (new StringBuilder()).append("Association: ").append(target.getOwner()).append("(").append(target).append(") --> ").append(classifier).toString();
   }

   public boolean equals(Object obj) {
      if(obj instanceof Connection) {
         Connection assoc;
         if(target.equals((assoc = (Connection)obj).getTarget()) && classifier.equals(assoc.getClassifier())) {
            return true;
         } else {
            return false;
         }
      }
      return false;
   }

   public int hashCode() {
      return target.hashCode();
   }

   public Classifier getClassifier() {
      return classifier;
   }

   /**
    * Example: if the target's owner is A and B's parent is A, matches(B) is true even when the
    * linked classifier is C; a null parent ends the walk.
    */
   public boolean matches(Classifier element) {
      if(element.equals(classifier)) {
         return true;
      }
      for(Classifier type = element; type != null; type = type.getParent()) {
         if(target.getOwner().equals(type)) {
            return true;
         }
      }

      return false;
   }

   public Connection(DebugTarget member, Classifier element) {
      target = member;
      classifier = element;
   }

   private DebugTarget target;
   private Classifier classifier;
}
