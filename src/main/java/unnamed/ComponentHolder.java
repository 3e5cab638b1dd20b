/*
 * Pairs a Swing component with an owning LayoutHolder whose layout getOwnerLayout returns, while
 * the value, data and reset hooks do nothing here.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JPanel;

public class ComponentHolder{
	/**
	 * Leeres Platzhalter-Objekt.
	 */
	public static final Object EMPTY=new Object(){};
	
	public Component component;
	
	
	public LayoutHolder owner;
	
	public ComponentHolder(Object o, Component component){
		this.component = component;
	}
	
	public final EventBase getOwnerLayout(){
		// Throws NullPointerException until owner is assigned, since neither constructor sets it.
		return owner.layout;
	}
	
	public  Object getValue(){
		return null;
	}
	
	public  Object getData() {
		return null;
	}
	
	public void reset() {
		return;
	}

	public ComponentHolder() {
		this.component = new JPanel();
	}

}
