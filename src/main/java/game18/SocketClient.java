/*
 * Wraps one socket connection opened from a host and port and hands out data streams for it.
 * Errors are printed and become a null connection or a null stream instead of being thrown.
 */
package game18;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.io.SocketConnection;

public final class SocketClient {
  private SocketConnection connection;

  public SocketClient(String host, int port) {
    try {
      connection = (SocketConnection) ConnectionFactory
              .openConnection(new StringBuffer().append("socket://")
                      .append(host).append(":").append(port).toString());
    } catch (RuntimeException e) {
      e.printStackTrace();
    }
  }

  public final void close() {
    try {
      // a failed open left no connection to close
      if (connection != null) connection.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns null when the stream cannot be opened, so callers must check; openInput behaves the
   * same way.
   */
  public final DataOutputStream openOutput() {
    try {
      return ((OutputConnection) connection).openDataOutputStream();
    } catch (IOException ex) {
      ex.printStackTrace();
      return null;
    }
  }

  public final DataInputStream openInput() {
    try {
      return ((InputConnection) connection).openDataInputStream();
    } catch (IOException ex) {
      ex.printStackTrace();
      return null;
    }
  }
}
