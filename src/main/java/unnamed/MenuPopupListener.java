/*
 * Keeps a popup menu holding one new-view submenu for a reference-type view and rebuilds that
 * submenu each time the popup opens. The constructor creates the popup, registers this listener on
 * it and adds the submenu. On each opening the submenu is cleared and then given one item per view
 * factory that the owner's controller finds for ReferenceType arrays, built from the types
 * currently selected. If nothing is selected or no factory matches, the submenu stays empty and is
 * disabled.
 */
package unnamed;

import java.util.List;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

	public final class MenuPopupListener implements PopupMenuListener {

        /**
         * Created once in the constructor and reused for every showing.
         */
        public JPopupMenu popupMenu;
		private JMenu submenu;

        public final ReferenceTypeView owner;

		public MenuPopupListener(ReferenceTypeView owner) {
			this.owner = owner;
			this.popupMenu = new JPopupMenu();
            this.popupMenu.addPopupMenuListener(this);
			this.submenu = SessionView.createNewViewMenu();
            popupMenu.add(submenu);
		}

		/* (non-Javadoc)
         * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent)
         */
        public final void popupMenuWillBecomeVisible(PopupMenuEvent event) {
			// Clearing first stops items from earlier openings from piling up.
			submenu.removeAll();
			boolean visible = false;
            ReferenceType[] referenceTypes;
			if ((referenceTypes = owner.getSelectedTypes()).length != 0) {
				List<NamedViewFactory> factories = owner.getController().findAll(ReferenceType[].class);
				for (NamedViewFactory factory : factories) {
					owner.addItem(submenu, factory, referenceTypes);
					visible = true;
				}
			}
			// Disabled when nothing was added, for example when no types are selected or no
			// factories are found.
			submenu.setEnabled(visible);
		}

		/* (non-Javadoc)
         * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent)
         */
        public final void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
		}

		/* (non-Javadoc)
         * @see javax.swing.event.PopupMenuListener#popupMenuCanceled(javax.swing.event.PopupMenuEvent)
         */
        public final void popupMenuCanceled(PopupMenuEvent event) {
		}
	}
