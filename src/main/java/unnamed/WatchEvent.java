package unnamed;

public interface WatchEvent extends LocatableEvent {
}
