package unnamed;

public interface Validatable extends ModelHolder {

}
