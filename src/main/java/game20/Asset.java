/*
 * Holds a named block of bytes, plus a kind code set elsewhere.
 */
package game20;

public final class Asset {
    public short kind;
    public byte[] data;
    public String name;

    public Asset(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }
}
