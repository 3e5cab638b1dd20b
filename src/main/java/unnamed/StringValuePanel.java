/*
 * Session panel with a read-only text area that shows the value of a string object reference
 * dropped onto it. A transfer handler accepts either a list of object references or an element
 * list. It takes the first string reference it finds, either directly or as a pointer's target,
 * and passes it to showValue. The gray placeholder text turns black once a value is shown.
 */
package unnamed;

import com.beltavan.mirror.ObjectCollectedException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.TransferHandler;

/**
 * a panel showing the value of a string reference dropped onto it.
 *
 */
public class StringValuePanel extends SessionAware {
	
	
	private JTextArea textArea;
	
	
	public StringValuePanel(EditorActions session) {
		super(session);
		this.textArea = new JTextArea();
		this.setName(Resources2.getString("text.title"));
		this.setLayout(new BorderLayout());
		this.textArea.setEditable(false);
		this.textArea.setLineWrap(true);
		this.textArea.setWrapStyleWord(false);
		this.textArea.setBackground(Color.WHITE);
		this.textArea.setForeground(Color.GRAY);
		this.textArea.setText("// Drop string references here ...");
		this.textArea.setDragEnabled(true);
		this.textArea.setTransferHandler(new TransferHandler() {
			public DataFlavor objectReferenceFlavor;
			public DataFlavor elementFlavor;
			
			{
				// Both accepted flavors are resolved once, when the handler is created.
				this.objectReferenceFlavor = TransferFlavors.getObjectReferenceListFlavor();
				this.elementFlavor = ObjectTransferable.flavorOf(ElementList.class);
			}
			
			
			@Override
			public final boolean canImport(JComponent component, DataFlavor[] flavors) {
				DataFlavor flavor;
				int i;
				int j;
				j = flavors.length;
				for (i = 0; i < j; ++i) {
					// Import is allowed if any offered flavor matches either accepted flavor.
					if ((flavor = flavors[i]).equals(this.objectReferenceFlavor) || flavor.equals(this.elementFlavor)) {
						return true;
					}
				}
				return false;
			}
			
			
			@Override
			public final int getSourceActions(JComponent component) {
				// Returning 0 offers no source actions, so nothing is exported from this area.
				return 0;
			}
			

			@Override
			public final boolean importData(JComponent component, Transferable transferable) {
				Iterator iterator;
				ReferenceSource reference;
				ElementList nodes;
				Classifier element;
				ReferenceSource target;
				int i;
				// The object reference flavor is checked first; the element flavor is used only
				// when it is absent.
				if (transferable.isDataFlavorSupported(this.objectReferenceFlavor)) {
					iterator = TransferFlavors.extractObjectReferences(transferable).iterator();
					while (iterator.hasNext()) {
						reference = (ReferenceSource) iterator.next();
						// Only the first string reference is shown; the rest of the list is
						// ignored.
						if (reference instanceof StringObjectReference) {
							StringValuePanel.this.showValue((StringObjectReference) reference);
							return true;
						}
					}
				} else if (transferable.isDataFlavorSupported(this.elementFlavor)) {
					try {
						nodes = (ElementList) transferable.getTransferData(this.elementFlavor);
						for (i = 0; i < nodes.size(); ++i) {

							// An element counts only if it is a Pointer whose target is a string
							// reference.
							if ((element = nodes.get(i)) instanceof Pointer && 
		                        	(target = ((Pointer) element).getTarget()) instanceof StringObjectReference) {
								
								StringValuePanel.this.showValue((StringObjectReference) target);
								return true;
							}
						}
					} catch (IOException e) {
						// A read failure rejects the drop.
						return false;
					} catch (UnsupportedFlavorException e) {
						assert false : e;
						return false;
					}
				}
				return false;
			}

		});
		this.add(new JScrollPane(this.textArea));
	}
	
	@Override
	public final Component getComponent() {
		// Returns the text area itself, not the surrounding scroll pane.
		return this.textArea;
	}
	
	@Override
	public final Object getKey() {
		return EditorActions.INFO;
	}
	
	public final void showValue(StringObjectReference string) {
		// If the object was collected, the exception is swallowed and the previous text and color
		// stay.
		try {
			this.textArea.setText(string.getValue());
			this.textArea.setForeground(Color.BLACK);
		} catch (ObjectCollectedException e) {
		}
	}
	
	
}
