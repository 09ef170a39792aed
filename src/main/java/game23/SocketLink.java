package game23;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

public final class SocketLink {
	private SocketConnection socket;

	public SocketLink(String serverIp, int port) {
		try {
			socket = (SocketConnection) ConnectionFactory.open("socket://" + serverIp+ ":" + port);
		} catch(IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Also works when the constructor failed, because a null socket is skipped.
	 */
	public void close15() {
      try {
		  if (socket != null) socket.close();
	  } catch(IOException e) {
		  e.printStackTrace();
	  }
    }

	public DataOutputStream openOutputStream() {
		try {
			return socket.openDataOutputStream();
		} catch(IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	public DataInputStream openInputStream() {
		try {
			return socket.openDataInputStream();
		} catch(IOException e) {
			e.printStackTrace();
			return null;
		}
	}

}
