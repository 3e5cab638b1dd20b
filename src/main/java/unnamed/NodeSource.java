package unnamed;

public interface NodeSource extends ExposedBase {
}
