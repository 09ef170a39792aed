/*
 * initBuffer makes a new DataBuffer from a code, and flush hands the current one to the shared
 * connection's onEvent.
 */
package game26;

public class PacketHolder
{

  public final void flush ()
  {
    connection.onEvent( this.buffer );
  }
  private Listener connection = ServerConnection.getInstance();
  protected DataBuffer buffer;

  public final void initBuffer ( byte code )
  {
    this.buffer = new DataBuffer( code );
  }
}
