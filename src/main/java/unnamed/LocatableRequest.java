package unnamed;

public interface LocatableRequest extends Snapshot {
}
