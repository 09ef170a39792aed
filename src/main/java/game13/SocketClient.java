/*
 * Wraps one MIDP socket connection opened from a host and port. If opening fails, a stack trace is
 * printed and the connection stays null. The stream getters likewise return null when opening a
 * stream fails.
 */
package game13;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

public final class SocketClient
{
	private SocketConnection connection;

	public SocketClient(String host, int port)
	{
		try
		{
			connection = (SocketConnection) ConnectionFactory.open("socket://" + host + ":" + port);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public final void close5()
	{
		if (connection == null) return;
		try
		{
			connection.close();
		}
		catch (java.io.IOException ex)
		{
			ex.printStackTrace();
		}
	}

	public final DataOutputStream openOutput()
	{
		try
		{
			return connection.openDataOutputStream();
		}
		catch (java.io.IOException ex)
		{
			ex.printStackTrace();
		}
		return null;
	}

	public final DataInputStream openInput()
	{
		try
		{
			return connection.openDataInputStream();
		}
		catch (java.io.IOException ex)
		{
			ex.printStackTrace();
		}
		return null;
	}
}
