/*
 * Holds a named byte array and a flags value that the constructor leaves at 0.
 */
package game21;

public final class Resource2
{
    public short  flags;
    public byte[] data;
    public String name;

    public Resource2(final String name, final byte[] data) {
        this.name = name;
        this.data = data;
    }
}
