/*
 * Holds a named block of raw bytes and a short set of flags.
 */
package game18;

public final class NamedResource
{
    public short flags;
    public byte[] data;
    public String name;


    public NamedResource(String name, byte[] data)
    {
        this.name = name;
        this.data = data;
    }
}
