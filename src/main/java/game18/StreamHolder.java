/*
 * Holds a Packet made by createBuffer and passes it to the network callback on flush.
 */
package game18;

public class StreamHolder {

  private Callback transport = NetworkConnection.getInstance();
  protected Packet buffer;

  public final void flush() {
    this.transport.onMessage(this.buffer);
  }

  public final void createBuffer(byte type) {
    this.buffer = new Packet(type);
  }
}
