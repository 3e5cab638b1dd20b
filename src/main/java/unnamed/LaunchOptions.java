package unnamed;

/**
 * Groups options for launching mirror applications.
 *
 */
public interface LaunchOptions
{
    /**
     * @return either <code>true</code> if the application is started suspended; otherwise,
     * <code>false</code>
     */
    boolean isSuspended();

    /**
     * @return the address that is passed as an argument to the application
     * @see #setAddress(String)
     */
    String getAddress();

    /**
     * Sets the address that is passed as an argument to the application.
     *
     * @param address the address
     */
    void setAddress(String address);

    /**
     * @return a class-path command-line option
     */
    String getClassPath();

}
