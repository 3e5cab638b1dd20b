/*
 * Builds a Swing panel with a fixed toolbar above a scrollable repository tree, for adding,
 * removing and reloading the source repositories of a ProjectModel and choosing their character
 * encoding. The tree holds the project. Mount adds one repository per file picked in a
 * multi-select chooser, unmount removes the repositories in the current tree selection, and reload
 * asks the tree model to reload. The unmount action and the encoding control both listen for tree
 * selection changes: the first to enable itself, the second to show and write the charset of the
 * selected repositories. Icons come from classpath images and tooltips from a per-class resource
 * bundle.
 */
package com.beltavan.source.central;

import de.ralrotra.Common;
import de.ralrotra.swing.filechooser.FileChooser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.charset.Charset;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import unnamed.EncodingComboBox;
import unnamed.Filesystem;
import unnamed.Preconditions;
import unnamed.ProjectModel;
import unnamed.Repository;
import unnamed.RepositoryTree;
import unnamed.RepositoryTreeModel;
import unnamed.Resources;
import unnamed.TreeSelection;

/** Source Browser. */
public final class JSourceCentral extends JComponent {

    public final RepositoryTree tree;

    public JSourceCentral() {
        // The no-argument form starts from the project returned by Filesystem.createSourceList.
        this(Filesystem.createSourceList());
    }

    public JSourceCentral(final ProjectModel container) {
        // The container is checked through Preconditions before any component is built.
        Preconditions.requireNonNull("container", container);

        this.tree = new RepositoryTree(container);

        this.toolBar = new JToolBar();

        this.mountAction = new AbstractAction() {

            private final JSourceCentral central = JSourceCentral.this;

            // fileChooser is a field initializer, so Java assigns it before this constructor body
            // runs, even though it is declared further down; capturing it here is therefore
            // non-null.
            private final JFileChooser chooser = JSourceCentral.this.fileChooser;
            {
                JSourceCentral.setIcon(this, "list-add");
                JSourceCentral.setTooltip(this, "mount");
            }

            public final void actionPerformed(final ActionEvent event) {
                // Clearing the previous pick means the dialog does not open with the files chosen
                // last time.
                this.chooser.setSelectedFile(null);
                // Nothing is added unless the user approves. The dialog is modal and parented on
                // this panel.
                if (JFileChooser.APPROVE_OPTION == this.chooser.showOpenDialog(this.central)) {
                    for (final File file : this.chooser.getSelectedFiles()) {
                        // Multi-selection is enabled below, so one approval may add several
                        // repositories, one per chosen file or directory.
                        this.central.getProject().addRepository(Filesystem.forFile(file));
                    }
                }
            }
        };
        this.mountButton = new JButton(this.mountAction);
        this.mountButton.setFocusable(false);

        this.unmountAction = new UnmountAction(this);
        this.unmountButton = new JButton(this.unmountAction);
        this.unmountButton.setFocusable(false);

        this.reloadAction = new AbstractAction() {
            public final JSourceCentral central;
            {
                JSourceCentral.setIcon(this, "reload");
                JSourceCentral.setTooltip(this, "refresh");
                this.central = JSourceCentral.this;
            }

            // The cast assumes the tree's model is a RepositoryTreeModel; any other model would
            // throw ClassCastException here.
            public final void actionPerformed(final ActionEvent event) {
                ((RepositoryTreeModel) this.central.tree.getModel()).reload();
            }
        };
        this.reloadButton = new JButton(this.reloadAction);
        this.reloadButton.setFocusable(false);

        // Buttons appear in the order mount, unmount, reload, then a separator and the encoding
        // box.
        this.toolBar.setFloatable(false);
        this.toolBar.add(this.mountButton);
        this.toolBar.add(this.unmountButton);
        this.toolBar.add(this.reloadButton);

        // EncodingControl registers itself on the tree, so it has to be created after the tree.
        this.encodingControl = new EncodingControl(this);

        this.toolBar.addSeparator();
        this.toolBar.add(this.encodingControl.encodingBox);

        /* Set up the file chooser */
        this.fileChooser.addChoosableFileFilter(FileChooser.getAlternativeFilter());
        // The default filter is both added and made active, so the dialog opens with it rather
        // than with the alternative filter.
        this.fileChooser.addChoosableFileFilter(FileChooser.getDefaultFilter());
        this.fileChooser.setFileFilter(FileChooser.getDefaultFilter());
        this.fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        this.fileChooser.setMultiSelectionEnabled(true);

        /* Toolbar on top, tree in the center */
        this.setLayout(new BorderLayout());
        this.add(BorderLayout.NORTH, this.toolBar);
        // A component added without a constraint goes to the BorderLayout center, so the tree
        // fills the remaining space.
        this.add(new JScrollPane(this.tree));
    }

    //
    // Main accessors
    //

    public final ProjectModel getProject() {
        // Read back through the tree's repository model, so it reflects whatever setProject last
        // installed.
        return this.tree.getRepositoryModel().getProject();
    }

    public final void setProject(ProjectModel model) {
        // Each action reads the project through getProject when it runs, so replacing the root
        // changes the target of all of them.
        this.tree.setRoot(model);
    }

    //
    // Delegate
    //

    public final TreeSelection getSelection() {
        return tree.getSelection();
    }

    public final void addTreeMouseListener(MouseListener l) {
        tree.addMouseListener(l);
    }

    //
    // Components
    //

    public final JFileChooser fileChooser = new JFileChooser();

    public final JToolBar toolBar;

    public final Action mountAction;

    public final JButton mountButton;

    public final Action unmountAction;

    public final JButton unmountButton;

    public final Action reloadAction;

    public final JButton reloadButton;

    public final EncodingControl encodingControl;

    /**
     * Loads a PNG named after the action: for example, "reload" resolves to the reload.png entry
     * under the 16x16 actions folder. The leading slash makes the path absolute on the classpath.
     */
    public static void setIcon(Action action, String name) {
        action.putValue(Action.SMALL_ICON,
                new ImageIcon(action.getClass().getResource("/org/notmart/glaze/resource/16x16/actions/" + name + ".png")));
    }

    /**
     * Reads the key with ".tooltip" appended, so "umount" looks up "umount.tooltip".
     * ResourceBundle.getString throws MissingResourceException if the key is absent.
     */
    public static void setTooltip(Action action, String key) {
        action.putValue(Action.SHORT_DESCRIPTION, getBundle().getString(key + ".tooltip"));
    }

    //
    // Actions
    //

    static final class UnmountAction extends AbstractAction implements TreeSelectionListener {
        private final JSourceCentral central;

        public UnmountAction(final JSourceCentral central) {
            JSourceCentral.setIcon(this, "list-remove");
            JSourceCentral.setTooltip(this, "umount");

            this.central = central;
            central.tree.addTreeSelectionListener(this);
            // Starts disabled because nothing is selected yet; valueChanged enables it once a
            // selection exists.
            this.setEnabled(false);
        }

        public final void actionPerformed(final ActionEvent e) {
            // Removes every repository in the selection as it stands when the action fires.
            for (Repository repository : (List<Repository>) this.central.getSelection().getRepositories()) {
                this.central.getProject().removeRepository(repository);
            }
        }

        public final void valueChanged(final TreeSelectionEvent e) {
            this.setEnabled(this.central.getSelection().hasSelection());
        }
    }

    //
    // Components
    //

    /** A combo-box to set the encoding of repositories. */
    static final class EncodingControl implements TreeSelectionListener, ActionListener {

        public final EncodingComboBox encodingBox;

        public final JSourceCentral central;

        /**
         * Copy of the repositories selected in the tree. actionPerformed writes to these, and the
         * list is refreshed on each selection change.
         */
        public final List selected = Common.newArrayList();

        public EncodingControl(final JSourceCentral central) {
            this.central = central;

            this.encodingBox = EncodingComboBox.createInherit();
            this.encodingBox.setToolTipText(JSourceCentral.getBundle().getString("repository.encoding.tooltip"));
            // A minimum width of 5 lets the toolbar shrink the box while keeping its preferred
            // height.
            this.encodingBox.setMinimumSize(new Dimension(5, this.encodingBox.getPreferredSize().height));

            this.central.tree.addTreeSelectionListener(this);
            // Initial sync: with the list still empty, the box starts disabled and shows a null
            // charset.
            this.update();
        }

        private void update() {
            // Only the first selected repository's charset is shown, even when several
            // repositories with different charsets are selected.
            this.encodingBox.setEnabled(!this.selected.isEmpty());
            Charset encoding = null;
            if (this.selected.size() > 0) {
                encoding = ((Repository) this.selected.get(0)).getCharset();
            }
            // Detaching during setSelectedCharset means any action event it fires cannot reach
            // actionPerformed and write the shown charset back to all selected repositories.
            // Reattaching afterwards leaves exactly one registration, including on the first call,
            // when none existed.
            this.encodingBox.removeActionListener(this);
            this.encodingBox.setSelectedCharset(encoding);
            this.encodingBox.addActionListener(this);
        }

        private void setRepositories(List repositories) {
            this.selected.clear();
            this.selected.addAll(repositories);
            this.update();
        }

        public final void valueChanged(final TreeSelectionEvent e) {
            this.setRepositories(this.central.getSelection().getRepositories());
        }

        public final void actionPerformed(final ActionEvent e) {
            // Applies the chosen charset to every selected repository; the source check ignores
            // events from anything else.
            if (e.getSource() == this.encodingBox) {
                for (Repository repository : (List<Repository>) this.selected) {
                    repository.setCharset(this.encodingBox.getSelectedCharset());
                }
            }
        }
    }

    /**
     * Fetched from Resources on every call, keyed by this class.
     */
    public static ResourceBundle getBundle() {
        return Resources.getBundle(JSourceCentral.class);
    }
}
