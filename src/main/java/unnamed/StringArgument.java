package unnamed;

/**
 * A text argument of a connector, which {@link ConnectorSupport#checkedString}
 * checks as a {@link LaunchOptions}: there <code>isSuspended</code> tells
 * whether it must be given, <code>getAddress</code> is its name and
 * <code>getClassPath</code> its value.
 */
public abstract class StringArgument implements LaunchOptions {

    public abstract String getName();

    public abstract String getValue();

    public abstract void setValue(String value);

    public abstract boolean isRequired();

    /**
     * Through these adapters a required flag reads as suspended, the name as address and the value
     * as class path.
     */
    public final boolean isSuspended() {
        return isRequired();
    }

    public final String getAddress() {
        return getName();
    }

    public final void setAddress(String address) {
        setValue(address);
    }

    public final String getClassPath() {
        return getValue();
    }
}
