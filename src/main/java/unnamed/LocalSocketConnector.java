package unnamed;

import com.beltavan.mirror.connect.ConnectionException;
import com.beltavan.mirror.impl.DebuggeeNatives;
import com.beltavan.mirror.impl.LocalSocketConnection;

import java.io.IOException;
import java.util.Map;

/**
 * A connector that connects via a <i>local socket</i>. That transport requires an external native
 * library.
 *
 */
public final class LocalSocketConnector extends Connector {

    public LocalSocketConnector() throws ConnectionException
    {
        if(! DebuggeeNatives.isLibraryOnPath())
        {
            throw new ConnectionException("local socket library not available");
        }
    }

    public final Debuggee launch(Map arguments) throws ConnectionException,
        IllegalArgumentException
    {
        int port = allocatePort();
        DebuggeeNatives natives = new DebuggeeNatives();
        Process process;
        try
        {
            process = startProcess(createCommand(natives.getAgentFile(), arguments,
                    "transport=lsock,address=" + port));
        }
        catch(IOException e)
        {
            throw new ConnectionException(e);
        }
        try
        {
            Thread.sleep(500);
        }
        catch(InterruptedException e)
        {
        }
        checkProcess(process);
        LocalSocketConnection connection;
        try
        {
            connection = new LocalSocketConnection(port);
        }
        catch(IOException e)
        {
            throw new ConnectionException(e);
        }
        return super.createDebuggee(process, natives, connection);
    }
}
