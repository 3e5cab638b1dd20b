package unnamed;

public interface CodeSource extends ModelHolder {
}
