/*
 * Holds a StreamBuffer that allocate replaces with a new one and flush hands to
 * Connection2.getInstance()'s listener.
 */
package game24;

public class BufferedSender
{

    private GameListener network;
    protected StreamBuffer buffer;

    public BufferedSender()
    {
        this.network = Connection2.getInstance();
    }

    public final void flush()
    {
        network.onEvent(buffer);
    }

    public final void allocate(byte hint)
    {
        buffer = new StreamBuffer(hint);
    }
}
