/*
 * Pairs a name with a byte array; the constructor leaves id at 0.
 */
package game16;

public final class NamedResource {
    public short id;
    public String name;
    public byte[] data;

    public NamedResource(final String name, final byte[] data) {
        this.name = name;
        this.data = data;
    }
}
