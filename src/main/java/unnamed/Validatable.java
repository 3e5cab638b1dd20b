package unnamed;

public interface Validatable extends ErrorRecord {

}
