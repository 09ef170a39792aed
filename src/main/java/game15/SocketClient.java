package game15;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

public final class SocketClient
{

    private SocketConnection connection;

    public SocketClient(String p_address, int p_port)
    {
        try
        {
            if (false)
            {
                throw (IOException) null;
            }
            connection = (SocketConnection) UrlRouter.open((new StringBuffer("socket://")).append(p_address).append(":").append(p_port).toString());
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public final void close7()
    {
        try
        {
            // close7 does nothing when no connection was opened.
            if (connection != null)
            {
                connection.close();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public final DataOutputStream openOutput()
    {
        try
        {
            return connection.openDataOutputStream();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public final DataInputStream openInput()
    {
        try
        {
            return connection.openDataInputStream();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
