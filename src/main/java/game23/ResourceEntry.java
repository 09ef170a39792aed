/*
 * Pairs a resource name with its raw bytes; id is not set here.
 */
package game23;

public final class ResourceEntry {
    public short id;
    public byte[] data;
    public String name;

    public ResourceEntry(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }
}
