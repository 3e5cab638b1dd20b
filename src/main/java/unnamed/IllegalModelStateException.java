package unnamed;

/**
 * 
 * <p>Illegal method invocations on the model.
 */
public final class IllegalModelStateException extends IllegalStateException {

}
