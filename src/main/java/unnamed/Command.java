/*
 * Base for commands that run against a TaggedDataInput and may fail with IOException.
 */
package unnamed;

import java.io.IOException;

public abstract class Command
{
    public Command()
    {
    }

    public abstract void execute(TaggedDataInput context) throws IOException;
}
