package unnamed;

public interface ItemSource extends EventFilter {
}
