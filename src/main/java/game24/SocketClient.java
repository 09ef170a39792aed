package game24;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

public final class SocketClient {
	private SocketConnection socket;

	/**
	 * On failure the error is only printed and socket stays null.
	 */
	public SocketClient( String host, int port ) {
		try {
			this.socket = (SocketConnection) ConnectionRouter.open( new StringBuffer( "socket://" ).append( host ). //$JAVA2CS:TOKEN=+
					append( ":" ).
					append( port ). // $JAVA2CS:TOKEN=+
					toString() );

		} catch ( IOException e ) {
			e.printStackTrace();
		}
	}

	public final void close16() {
		try {
			if ( this.socket != null ) {
				this.socket.close();
			}

		} catch ( IOException e ) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the stream cannot be opened, so callers must check.
	 */
	public final DataOutputStream openOutput() {
		try {
			return this.socket.openDataOutputStream();

		} catch ( IOException e ) {
			e.printStackTrace();
			return null;
		}
	}

	public final DataInputStream openInput() {
		try {
			return this.socket.openDataInputStream();

		} catch ( IOException e ) {
			e.printStackTrace();
			return null;
		}
	}
}
