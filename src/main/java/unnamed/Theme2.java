/*
 * Stores theme values in a chain: lookups check this theme's own table, then each parent in turn,
 * then a supplied default or base theme. Listeners get property change events for local puts and
 * removals and for parent changes to keys not overridden here, and a theme subscribes to its
 * parent only while it has listeners of its own. A frozen theme rejects put, inheritKeys and
 * remove.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Paint;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.NoSuchElementException;

public final class Theme2 extends ThemeBase implements Cloneable, PropertyChangeListener {
	private Theme2 parent;
	private Hashtable values = new Hashtable();
	private boolean frozen = false;

	public Theme2() {
		this(null);
	}

	public Theme2(Theme2 parent) {
		this.parent = parent;
	}


	/**
	 * The clone shares the parent but gets its own copy of the local table, so later puts on
	 * either do not affect the other.
	 */
	public Object clone() {
		try {
			// The resulting theme is mutable, i.e. unfrozen.
			Theme2 t = (Theme2)super.clone();
			t.frozen = false;
			t.values = (Hashtable)values.clone();
			// When the source has listeners, the clone is also subscribed to the shared parent so
			// that it forwards parent changes too.
			if (parent != null && listenerCount() > 0) {
				parent.addListener(t);
			}
			return t;
		}
		catch (CloneNotSupportedException e) { throw new InternalError(); }
	}


	private int listenerCount() {
		return getListenerCount(PropertyChangeListener.class);
	}

	public final void addListener(PropertyChangeListener l) {
		// The first listener subscribes this theme to its parent; removeListener unsubscribes when
		// the last one goes, so idle themes are not held by parents.
		if (listenerCount() == 0 && parent != null) {
			parent.addListener(this);
		}
		addListener(PropertyChangeListener.class, l);
	}

	public final void removeListener(PropertyChangeListener l) {
		removeListener(PropertyChangeListener.class, l);
		if (listenerCount() == 0 && parent != null) {
			parent.removeListener(this);
		}
	}

	private boolean isDefined(String key) {
		if (values.containsKey(key)) { return true; }
		if (parent != null) { return parent.isDefined(key); }
		return false;
	}

	private Object find(String key, Object defaultValue) {
		// The nearest definition wins: this theme, then parents up the chain, and only then the
		// default.
		return values.containsKey(key) ? values.get(key) : 
			(parent != null ? parent.find(key, defaultValue) : defaultValue);
	}


	
	public final Object get(String key) {
		return find(key, null);
	}

	public final Object resolve(Theme2 baseTheme, String key) {
		// This theme's chain takes precedence; baseTheme's value is used only when no theme in the
		// chain defines the key.
		return find(key, baseTheme.get(key));
	}

	private void checkMutable() throws UnsupportedOperationException {
		if (frozen) { throw new UnsupportedOperationException("theme is immutable"); }
	}
	
	public final void put(String key, Object newValue) {
		checkMutable();
		// The old value is the effective one, possibly inherited, so listeners see what the key
		// resolved to before; newValue must not be null since Hashtable rejects null values.
		Object oldValue = get(key);
		values.put(key, newValue);
		firePropertyChanged(key, oldValue, newValue);
	}

	public final void inheritKeys(Theme2 baseTheme, String[] keys) {
		checkMutable();
		for (int i=0; i<keys.length; i++) {
			// Key is defined by the base theme or one of its parents
			if (baseTheme.isDefined(keys[i])) {
				// Copies the base theme's effective value for the key, or drops the local
				// definition so the key falls back to this theme's parents.
				put(keys[i], baseTheme.get(keys[i]));
			}
			// Key is undefined on the base theme
			else {
				remove(keys[i]);
			}
		}
	}

	private void remove(String key) {
		checkMutable();
		if (values.containsKey(key)) {
			Object oldValue = values.get(key);
			values.remove(key);
			// The reported new value is what the key now inherits from the parents, or null when
			// none defines it.
			firePropertyChanged(key, oldValue, get(key));
		}
	}

	/**
	 * Freezes this theme, thus making it immutable.
	 */
	public final void freeze() {
		frozen = true;
	}

	private void firePropertyChanged(String key, Object oldValue, Object newValue) {
		Object[] ll = getListeners(PropertyChangeListener.class);
		PropertyChangeEvent e = new PropertyChangeEvent(this, key, oldValue, newValue);
		for (int i=0; i<ll.length; i++) {
			PropertyChangeListener l = (PropertyChangeListener)ll[i];
			l.propertyChange(e);
		}
	}

	/**
	 Forwards changes in the parent theme to the listeners of this theme unless
	 the changed key has been redefined in this theme.
	*/
	public final void propertyChange(PropertyChangeEvent e) {
		assert e.getSource() == parent : "a theme may only be notified by its parent";
		// A local definition hides the parent's value, so the event is dropped; e.g. a parent
		// change to "color" is not forwarded if this theme has its own "color".
		if (!values.containsKey(e.getPropertyName())) {
			firePropertyChanged(e.getPropertyName(), e.getOldValue(), e.getNewValue());
		}
	}

	////////////////////////////////////////////////////////////////////////////

	// Defined in this theme or by its parent.
	private Object require(String key, Object defaultValue) throws NoSuchElementException {
		Object v = find(key, defaultValue);
		// Throws when neither this theme, its parents nor the default supplies a value.
		if (v == null) { throw new NoSuchElementException(key); }
		return v;
	}

	// Defined in this theme or by its parent. The closest definition wins. Must not be null. 
	private Object getRequired(String key) throws NoSuchElementException {
		get(key);
		return require(key, null);
	}

	////////////////////////////////////////////////////////////////////////////

	public final boolean resolveBoolean(Theme2 baseTheme, String key) {
		Boolean value = (Boolean)resolve(baseTheme, key);
		// Throws NoSuchElementException when neither this chain nor baseTheme defines the key; a
		// value of another type gives ClassCastException.
		if (value == null) { throw new NoSuchElementException(key); }
		return value.booleanValue();
	}

	public final boolean getBoolean(String key, boolean def) {
		// Returns def only when no theme in the chain defines the key.
		return ((Boolean)find(key, Boolean.valueOf(def))).booleanValue();
	}

	public final float resolveFloat(Theme2 baseTheme, String key) {
		Float value = (Float)resolve(baseTheme, key);
		if (value == null) { throw new NoSuchElementException(key); }
		return value.floatValue();
	}

	public final int resolveInt(Theme2 baseTheme, String key) {
		Integer value = (Integer)resolve(baseTheme, key);
		if (value == null) { throw new NoSuchElementException(key); }
		return value.intValue();
	}

	public final int getInt(String key) {
		return ((Integer)getRequired(key)).intValue();
	}

	public final Color resolveColor(Theme2 baseTheme, String key) {
		return (Color)resolve(baseTheme, key);
	}

	public final Dimension resolveDimension(Theme2 baseTheme, String key) {
		return (Dimension)resolve(baseTheme, key);
	}

	public final Paint resolvePaint(Theme2 baseTheme, String key) {
		return (Paint)resolve(baseTheme, key);
	}

	public final String[] resolveStrings(Theme2 baseTheme, String key) {
		return (String[])resolve(baseTheme, key);
	}


	////////////////////////////////////////////////////////////////////////////

	public final Theme2 getTheme(String key) {
		return (Theme2)get(key);
	}

	public final Theme2 resolveTheme(Theme2 baseTheme, String key) {
		return (Theme2)resolve(baseTheme, key);
	}

}
