/*
 * Wraps one TCP socket opened through Connector2 from a host and port, handing out data streams
 * and closing it. I/O errors are printed and swallowed: a failed open leaves connection null, and
 * each stream method returns null when opening fails.
 */
package game11;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.io.SocketConnection;

public final class Request {

	private SocketConnection connection;
	
	public Request( String url, int port ) {
		try {
			connection = (SocketConnection) Connector2.openConnection( "socket://" + url + ":" + port );
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public final void close3() {
		// Returning early lets close3 run after a failed open.
		if ( connection == null ) {
			return;
		}
		try {
			( (Connection) connection ).close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public final DataOutputStream openOutput() {
		try {
			return ( (OutputConnection) connection ).openDataOutputStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public final DataInputStream openInput() {
		try {
			return ( (InputConnection) connection ).openDataInputStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
