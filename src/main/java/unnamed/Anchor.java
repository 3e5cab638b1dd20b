/*
 * Keeps an ordered list of Edge entries for one owning Target and an arbitrary payload, both set
 * together by attach. dispatch passes this anchor and a context to each edge's attachVia in list
 * order, and handleEvent forwards to the owner's handler. handleEvent and toString dereference
 * owner, so attach must run first.
 */
package unnamed;

import java.util.ArrayList;

public class Anchor {
    public Target owner;
    public ArrayList entries;
    public Object payload;

    public Anchor() {
        this.entries = new ArrayList();
    }

    public final void attach(Target owner, Object payload) {
        this.owner = owner;
        this.payload = payload;
    }

    public final int size() {
        return this.entries.size();
    }

    public final Edge get(int index) {
        return (Edge)this.entries.get(index);
    }

    public final void add(Edge edge) {
        this.entries.add(edge);
    }

    public final void remove(Edge edge) {
        this.entries.remove(edge);
    }

    public final void removeAll() {
        // The loop ends only if each detach call takes that edge out of entries; if it does not,
        // this never returns.
        while (!this.entries.isEmpty()) {
           ((Edge) this.entries.get(0)).detach();
        }
    }

    public final void dispatch(Context context) {
        // size is re-read on every pass, so edges added during attachVia are also visited.
        for (int index = 0; index < this.entries.size(); index++) {
           ((Edge) this.entries.get(index)).attachVia(this, context);
        }
    }

    public void handleEvent(Edge edge, Context context) {
        this.owner.handler.handle(context, this.owner, this);
    }

    public String toString() {
        return "Anchor {" + this.payload + "} in (" + this.owner.name + ")";
    }
}
