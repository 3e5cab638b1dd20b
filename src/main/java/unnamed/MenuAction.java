/*
 * Commands offered by the menus. Entries built with an argument carry an associated value, the
 * editor action constants for print, cut, copy, paste and delete, which hasValue reports.
 */
package unnamed;

public enum MenuAction { 
  NEW_PROJECT, 
  OPEN_PROJECT, 
  SAVE_PROJECT, 
  SAVE_PROJECT_AS, 
  PRINT(EditorActions.PRINT), 
  PROJECT_SETTINGS, 
  CUT(EditorActions.CUT),
  COPY(EditorActions.COPY),
  PASTE(EditorActions.PASTE),
  DELETE(EditorActions.DELETE),
  SHOW_PREFERENCES_DIALOG,
  EXIT, 
  NEW_STRUCTURE_DIAGRAM, 
  START_OR_CONTINUE_SESSION, 
  FINISH_SESSION, 
  EXPORT_AGENT_LIBRARY, 
  SHOW_VIRTUAL_MACHINE_PROPERTIES,
  SHOW_TUTORIAL,
  SHOW_HOWTO, 
  SHOW_ABOUT_DIALOG,
  START_LICENSE_WIZARD;
  
  public Object value;
  
  /**
   * Each caller gets its own copy of the array and can change it without affecting other callers.
   */
  public static final MenuAction[] copyValues() {
    return values().clone();
  }
  
  MenuAction() {
  }
  
  MenuAction(Object value) {
    this.value = value;
  }
  
  public final boolean hasValue() {
    return value != null;
  }
  
}
