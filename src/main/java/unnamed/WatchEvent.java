package unnamed;

public interface WatchEvent extends Locatable {
}
