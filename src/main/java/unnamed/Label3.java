/*
 * Holds one string fixed at construction; getValue returns it as passed, null included.
 */
package unnamed;

/**
 * Ein unveränderlicher Wertbehälter.
 */
public final class Label3
{
    private final String value;

    public Label3(String initialValue)
    {
       value = initialValue;
    }

    public final String getValue()
    {
        return value;
    }

}
