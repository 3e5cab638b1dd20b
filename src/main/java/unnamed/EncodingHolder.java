package unnamed;

import de.ralrotra.Common;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.nio.charset.Charset;

/**
 * Bindeglied zwischen einem Typ mit lokaler Kodierungseinstellung und einer optionalen Kodierungseinstellung des übergeordneten Typs.
 * @see EncodingSettings
 */
public abstract class EncodingHolder implements EncodingSettings {
	
	/**
	 * Hier wird die Kodierung des Typs gesetzt. Wenn sie nicht gesetzt ist <code>(null)</code>, wird die Anfrage über den Methodenaufruf {@link #getFallbackCharset()} an den übergeordneten Typ ({@link #parent}) weitergeleitet.
	 */
	public Charset encoding;
	
	public EncodingSettings parent;
	

	/**
	 * Gibt nur die Kodierungseinstellung des Typs zurück, keinen Fallback.
	 * @return null, wenn {@link #getFallbackCharset()} angewandt werden muss.
	 */
	public final Charset getCharset() {
		return encoding;
	}
	
	/**
	 * Hier wird die Kodierung gesetzt.
	 * Wenn sie nicht gesetzt ist, wird die Anfrage über den Methodenaufruf {@link #getFallbackCharset()} an die {@link #parent} weitergeleitet.
	 * Änderungen werden als Property "encoding" gemeldet.
	 */
	public final synchronized void setCharset(Charset charset) {
		Charset oldEncoding = this.encoding;
		this.encoding = charset;
		// Listeners are notified only on a real change, with null handled as a value; setting an
		// equal charset again fires nothing.
		if(Common.equalsNullSafe(oldEncoding, charset)){
			//Nichts
		}else{
			changeSupport.firePropertyChange("encoding", oldEncoding, charset);
		}
	}
	
	/**
	 * Ruft die {@link #encoding} des Typs ab bzw. nutzt den parent, falls nicht vorhanden, oder den Default, wenn kein parent da ist
	 */
	public final synchronized Charset getFallbackCharset() {
		
		// Order of lookup: own encoding, then the parent chain, then the platform default once no
		// parent is left. The lock on this holder is kept while the parent is asked.
		Charset charset=this.encoding;
		
		if(charset == null){
			if(parent != null) 
				charset=parent.getFallbackCharset();
			else
				charset=Charset.defaultCharset();
		}
		return charset;
	}

	
	/**
	 * This holder is the event source, so the "encoding" events fired by setCharset name it as
	 * source.
	 */
	public PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	public final void addPropertyChangeListener(final PropertyChangeListener e) {
		changeSupport.addPropertyChangeListener(e);
	}

	public final void removePropertyChangeListener(final PropertyChangeListener e) {
		changeSupport.removePropertyChangeListener(e);
	}
}
