package game16;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.io.SocketConnection;

public final class SocketConnector {

    private SocketConnection connection;

    public SocketConnector(String address, int port) {
        try {
            // The result is cast to SocketConnection, so any other connection type throws
            // ClassCastException here.
            connection = (SocketConnection) UrlRouter.open((new StringBuffer()).append("socket://").append(address).append(":").append(port).toString());
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
    }

    public final void close() {
        try {
            // Does nothing when the connection never opened.
            if (connection != null) ((Connection) connection).close();
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
    }

    public final DataOutputStream openDataOutput() {
        try {
            return ((OutputConnection) connection).openDataOutputStream();
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
        return null;
    }

    public final DataInputStream openDataInput() {
        try {
            return ((InputConnection) connection).openDataInputStream();
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
        return null;
    }
}
