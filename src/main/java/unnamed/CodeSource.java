package unnamed;

public interface CodeSource extends ErrorRecord {
}
