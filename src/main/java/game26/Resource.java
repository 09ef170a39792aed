/*
 * Pairs a resource name with its raw bytes and flags.
 */
package game26;

public final class Resource {
    public short flags;
    public byte[] data;
    public String name;

    public Resource(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }
}
