package unnamed;

public interface ValueHolder2 extends EventFilter {

    ReferenceSource getReference();
}
