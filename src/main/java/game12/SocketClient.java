package game12;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.io.SocketConnection;

public final class SocketClient {
	
	private SocketConnection socket;
	
	public SocketClient(String address, int port) {
		try {
			socket = (SocketConnection) UrlMapper.open(new StringBuffer("socket://")
					.append(address).append(":").append(port).toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public final void close4() {
		try {
			// The null check covers a failed open in the constructor.
			if (socket != null) ((Connection) socket).close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public final DataOutputStream openOutputStream() {
		try {
			return ((OutputConnection) socket).openDataOutputStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public final DataInputStream openInputStream() {
		try {
			return ((InputConnection) socket).openDataInputStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
