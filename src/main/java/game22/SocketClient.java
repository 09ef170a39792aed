package game22;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

/**
 * Thin wrapper over a SocketConnection. IO errors are printed, not thrown.
 */
public final class SocketClient {
    private SocketConnection socket;

    /**
     * If opening fails, socket stays null. close then does nothing; the open methods throw, which
     * LoaderTask takes as a failed connect.
     */
    public SocketClient(final String host, final int port) {
        try {
            this.socket = (SocketConnection) UrlMapper.open("socket://" + host + ":" + port);
        } catch (final IOException ex) {
            ex.printStackTrace();
        }
    }

    public final void close() {
        if (this.socket == null) return;
        //Catch exception
        try {
            this.socket.close();
        } catch (final IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns null when the stream can't be opened, so callers must check.
     */
    public final DataOutputStream openOutput() {
        //Catch exception
        try {
            return this.socket.openDataOutputStream();
        } catch (final IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null on failure, like openOutput.
     */
    public final DataInputStream openInput() {
        //Catch exception
        try {
            return this.socket.openDataInputStream();
        } catch (final IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
