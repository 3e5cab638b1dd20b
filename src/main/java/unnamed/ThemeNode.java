package unnamed;

public interface ThemeNode extends Snapshot {
}
