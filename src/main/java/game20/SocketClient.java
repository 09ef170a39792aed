package game20;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.io.SocketConnection;

public final class SocketClient {

    public SocketClient(String ip, int port) {
        try {
            // keeps the IOException handler valid even if open() declares no checked exception
            if (false) {
                throw (IOException) null;
            }
            socket = (SocketConnection) ConnectionRouter.open(
                    (new StringBuffer("socket://")).append(ip)
                            .append(":").append(port).toString());
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
    }

    public final void close() {
        try {
            // The null check covers a constructor whose open failed.
            if (socket != null) ((Connection) (socket)).close();
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
    }

    public final DataOutputStream openOutput() {
        try {
            return ((OutputConnection) (socket)).openDataOutputStream();
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
        return null;
    }

    public final DataInputStream openInput() {
        try {
            return ((InputConnection) (socket)).openDataInputStream();
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
        return null;
    }

    private SocketConnection socket;
}
