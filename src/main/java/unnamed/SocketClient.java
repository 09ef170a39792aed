/*
 * Opens a socket connection to host:port through ConnectionAliases and hands out data streams over
 * it. Each IOException is printed and swallowed: a failed open leaves the connection null, and the
 * stream getters return null when opening a stream fails.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

/**
 * Wraps a socket connection.
 */
public final class SocketClient
{
    private SocketConnection connection;

    public SocketClient(String host, int port)
    {
        try
        {
            connection = (SocketConnection)ConnectionAliases.openConnection("socket://" + host + ":" + port);
        }
        catch (IOException exception)
        {
            exception.printStackTrace();
        }
    }

    public void close() {
        try
        {
            // Does nothing if the connection never opened.
            if (connection != null)
            {
                connection.close();
            }
        }
        catch (IOException exception)
        {
            exception.printStackTrace();
        }
    }

    public DataOutputStream openOutput() {
        try
        {
            return connection.openDataOutputStream();
        }
        catch (IOException exception)
        {
            exception.printStackTrace();
        }
        return null;
    }

    public DataInputStream openInput()
    {
        try
        {
            return connection.openDataInputStream();
        }
        catch (IOException exception)
        {
            exception.printStackTrace();
        }
        return null;
    }
}
