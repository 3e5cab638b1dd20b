package unnamed;

public interface ReferenceMarker extends Snapshot {
}
