/*
 * Shared file chooser filter that shows directories, so the user can navigate, and files with the
 * project extension; its description comes from localized resources on each call.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public final class ProjectFileFilter extends FileFilter {

  private static ProjectFileFilter instance = new ProjectFileFilter();
  
  private ProjectFileFilter() {
  }
  
  // Accept directories and project files.
  @Override
  public final boolean accept(File file) {
    return file.isDirectory() ||
           FileUtils.hasExtension(file, Project.getFileExtension());
  }
  
  @Override
  public final String getDescription() {
    return Resources2.getString("project-filter.description");
  }
  
  public static ProjectFileFilter getInstance() {
    return instance;
  }

}
