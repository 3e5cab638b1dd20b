/*
 * Interface holding a single constant: an array of five panel names.
 */
package unnamed;

public interface SequenceSource {

  String[] PANEL_NAMES = new String[] {
      "roles", "focs", "stimulus", "messages", "controls"
  };

}
