package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Target {
  /**
   * Defaults to NullHandler.instance when no policy is given.
   */
  public Handler policy;
  public Object data;
  public Map children = new HashMap();

  /**
   * New node with null data.
   */
  public Target() {
    this(null);
  }

  /**
   * New node with the default policy.
   * 
   * @param data the custom data
   */
  public Target(Object data) {
    this(data, NullHandler.instance);
  }

  /**
   * New node with the given policy.
   * 
   * @param data the custom data
   * @param policy the node policy
   */
  public Target(Object data, Handler policy) {
    this.data = data;
    this.policy = policy;
  }

  public final Anchor getChild(Object key) {
    return (Anchor) children.get(key);
  }

  /**
   * @return the accessible links of child nodes.
   */
  public final Collection getChildValues() {
    // The map's live values view, so later changes to children show through.
    return children.values();
  }

  /**
   * Attach a new child node, detaching it from its current owner first.
   * 
   * @param key  the port key
   * @param link the destination node
   */
  public final void addChild(Object key, Anchor link) {
    // A link has at most one owner, so it leaves the old one first. An existing link under the
    // same key is replaced without being detached.
    if (link.owner != null)
      link.owner.removeChild(link);
    link.attach(this, key);
    children.put(key, link);
  }

  /**
   * Detach a child node.
   * 
   * @param link the node to remove
   */
  public final void removeChild(Anchor link) {
    for (Iterator keys = children.keySet().iterator(); keys.hasNext();) {
      Object key = keys.next();
      
      // Compares by identity and removes only the first key holding the link.
      if (children.get(key) == link) {
        children.remove(key);
        link.attach(null, null);
        // Returning right after the removal keeps the iterator from running on a modified map.
        return;
      }
    }
  }

  /**
   * Calls removeAll() on every child link.
   */
  public final void destroyChildren() {
    Collection links = getChildValues();
    
    for (Iterator iterator = links.iterator(); iterator.hasNext();) {
      Anchor link = (Anchor) iterator.next();
      // This node's children map itself is left unchanged here.
      link.removeAll();
    }
  }

  public String toString() {
    return "Node" + " [data=" + data + "]";
  }
}
