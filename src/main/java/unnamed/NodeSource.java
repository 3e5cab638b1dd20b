package unnamed;

public interface NodeSource extends ValueHolder2 {
}
