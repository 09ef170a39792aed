package game14;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.InputConnection;
import javax.microedition.io.SocketConnection;

public final class SocketClient {
    private SocketConnection connection;

    public SocketClient(String host, int port) {
        try {
            if (false) {
                throw (IOException) null;
            }
            // If opening fails, connection stays null; close6 checks for that before closing.
            this.connection = (SocketConnection) UrlMapper.open(new StringBuffer("socket://").append(host).append(":").append(port).toString());
            return;
        } catch (IOException e2) {
            e2.printStackTrace();
            return;
        }
    }

    public final void close6() {
        try {
            if (this.connection != null) {
                this.connection.close();
            }
            return;
        } catch (IOException e2) {
            e2.printStackTrace();
            return;
        }
    }

    /**
     * Returns null when the stream cannot be opened, so callers must check the result, as with
     * openInput.
     */
    public final DataOutputStream openOutput() {
        try {
            return this.connection.openDataOutputStream();
        } catch (IOException e2) {
            e2.printStackTrace();
            return null;
        }
    }

    public final DataInputStream openInput() {
        try {
            return ((InputConnection) this.connection).openDataInputStream();
        } catch (IOException e2) {
            e2.printStackTrace();
            return null;
        }
    }
}
