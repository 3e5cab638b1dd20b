/*
 * Caches the object a producer builds, holding it through a reference of the chosen strength, and
 * calls the producer again when it reports ready or when the cached reference was cleared or never
 * set.
 */
package unnamed;

import java.lang.ref.Reference;

public final class CachedValue {

    private Reference reference;
    private final ReferenceStrength type;
    private final Invokable producer;

    public CachedValue(Invokable producer, ReferenceStrength type) {
        Preconditions.requireNonNull("producer", producer);
        Preconditions.requireNonNull("type", type);
        this.producer = producer;
        this.type = type;
    }

    public final synchronized Object get() throws Exception {
        Object value;

        // A ready producer always forces a rebuild, even if the old value is still reachable; the
        // old reference is cleared first.
        if (!this.producer.isReady() && this.reference != null) {
            if ((value = this.reference.get()) != null) {
                return value;
            }
        }

        clearReference();

        value = this.producer.invoke();
        Preconditions.requireNonNull("value of producer", value);

        this.reference = this.type.create(value);
        return value;
    }

    private synchronized void clearReference() {
        if (this.reference != null) {
            this.reference.clear();
            this.reference = null;
        }
    }
}
