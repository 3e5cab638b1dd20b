package unnamed;

import java.util.Map;

/**
 * A way to start or reach a debuggee, with the arguments the user fills in.
 */
public interface Launcher
{
    /**
     * Returns new arguments by name, to be filled in and passed to the connector:
     * {@link LaunchOptions} for text, {@link IntegerArgument} for numbers.
     */
    Map getArguments();

    /**
     * Launch options of a launcher; it adds nothing to LaunchOptions.
     */
    interface Options extends LaunchOptions {
    }
}
