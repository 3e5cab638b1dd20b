package unnamed;

public interface TextSource extends WatchEvent {
}
