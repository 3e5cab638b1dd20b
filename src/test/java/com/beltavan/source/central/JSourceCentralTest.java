/*
 * Builds a source folder and a jar with one .java entry and mounts both as repositories of a
 * JSourceCentral project. It then checks the tree: one child per repository, package nodes under
 * each, and .java files as leaves. Finally it selects the jar's node and runs the unmount action,
 * which must drop that repository from both the project and the tree.
 */
package com.beltavan.source.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.DataSource;
import unnamed.Filesystem;
import unnamed.ProjectModel;

public class JSourceCentralTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void mountedFoldersAndArchivesShowTheirSources() throws Exception {
        File folder = temp.newFolder("src");
        new File(folder, "p").mkdir();
        Files.write(new File(folder, "p/A.java").toPath(), "class A { }".getBytes());
        // This non-Java file must be left out of the tree, so package p ends up with exactly one
        // child.
        Files.write(new File(folder, "p/notes.txt").toPath(), "no source".getBytes());
        File jar = temp.newFile("b-sources.jar");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(jar))) {
            zip.putNextEntry(new ZipEntry("q/r/B.java"));
            zip.write("class B { }".getBytes());
        }
        JSourceCentral central = new JSourceCentral();
        ProjectModel project = central.getProject();
        project.addRepository(Filesystem.forFile(folder));
        project.addRepository(Filesystem.forFile(jar));

        TreeNode root = (TreeNode) central.tree.getModel().getRoot();
        assertEquals(2, root.getChildCount());
        assertEquals("p", node(root, 0, 0).toString());
        assertEquals("A.java", node(root, 0, 0, 0).toString());
        assertEquals(1, node(root, 0, 0).getChildCount());
        // The nested folders q/r inside the jar show as a single dotted package node.
        assertEquals("q.r", node(root, 1, 0).toString());
        // A leaf node carries a DataSource whose stream yields the bytes of the archive entry.
        DataSource source = (DataSource) node(root, 1, 0, 0).getUserObject();
        assertEquals("class B { }", new String(source.openStream().readAllBytes()));

        // Selecting the repository node at depth one enables unmount; the action is then run
        // directly with a null event.
        central.tree.setSelectionPath(new TreePath(node(root, 1).getPath()));
        assertTrue(central.unmountAction.isEnabled());
        central.unmountAction.actionPerformed(null);
        List repositories = project.getRepositories();
        // Only the folder repository remains, compared by equality with a new Filesystem.forFile
        // of the same folder.
        assertEquals(List.of(Filesystem.forFile(folder)), repositories);
        assertEquals(1, ((TreeNode) central.tree.getModel().getRoot()).getChildCount());
    }

    /**
     * Follows each index in turn from the root. For example, (root, 1, 0, 0) is the first leaf of
     * the first package of the second repository. The cast fails if the node reached is not a
     * DefaultMutableTreeNode.
     */
    private static DefaultMutableTreeNode node(TreeNode root, int... path) {
        TreeNode node = root;
        for (int index : path) {
            node = node.getChildAt(index);
        }
        return (DefaultMutableTreeNode) node;
    }
}
