package unnamed;

import java.util.Iterator;

/**
 * 
 * <p> A broadcast anchor relays the event to all attached edges that are not
 * the initiator the traversal.
 */
public final class BroadcastAnchor extends Anchor {

    @Override
    public final void handleEvent(Edge origin, final Context context) {
        Iterator entries = edges.iterator();
        // The base handling runs first, and only then is the event relayed to the other edges.
        super.handleEvent(origin, context);

        while (entries.hasNext()) {
            Edge entry;

            // The origin edge is skipped so the event is not sent back the way it came.
            if ((entry = (Edge) entries.next()) != origin) {
                entry.attachVia(this, context);
            }
        }
    }

    @Override
    public final String toString() {
        return new StringBuffer().append("Broadcast-Anchor in (").append(owner.name).append(")").toString();
    }
}
