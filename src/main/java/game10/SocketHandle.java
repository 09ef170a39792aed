package game10;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.io.SocketConnection;

public final class SocketHandle {
    private SocketConnection socket;

    public SocketHandle(String string, int n) {
        try {
            // keeps the IOException handler below reachable for the compiler
            if (false) {
                throw new IOException();
            }
            // Host and port are joined into the socket URL; on failure, socket stays null.
            this.socket = (SocketConnection)NetConnector.open("socket://" + string + ":" + n);
            return;
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
            return;
        }
    }

    public final void close2() {
        try {
            // Closing a handle whose open failed does nothing.
            if (this.socket != null) {
                ((Connection)this.socket).close();
            }
            return;
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
            return;
        }
    }

    public final DataOutputStream openOutput() {
        try {
            return ((OutputConnection)this.socket).openDataOutputStream();
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
            return null;
        }
    }

    public final DataInputStream openInput() {
        try {
            return ((InputConnection)this.socket).openDataInputStream();
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
            return null;
        }
    }
}
