package unnamed;

public interface Stepper extends Snapshot {
}
