/*
 * Opens one socket connection to a host and port and hands out data streams over it. IOExceptions
 * are printed rather than thrown, so callers see failures only as null results or a skipped close.
 */
package game25;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.io.SocketConnection;

public final class SocketClient {
	private SocketConnection connection;

	public SocketClient(String host, int port) {
		try {
			// If opening fails, connection stays null: close skips it, and the stream methods then
			// throw NullPointerException.
			connection = (SocketConnection) UrlAliases.openConnection("socket://" + host + ":" + port);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void close() {
		try {
			if (connection != null) ((Connection) connection).close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final DataOutputStream openOutput() {
		try {
			// If the stream cannot be opened, null is returned instead of a stream.
			return ((OutputConnection) connection).openDataOutputStream();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public final DataInputStream openInput() {
		try {
			// If the stream cannot be opened, null is returned instead of a stream.
			return ((InputConnection) connection).openDataInputStream();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
