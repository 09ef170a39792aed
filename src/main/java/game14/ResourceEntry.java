/*
 * Pairs a resource name with its raw bytes; type is set only by callers.
 */
package game14;

public final class ResourceEntry {
    public short type;
    public byte[] data;
    public String name;

    public ResourceEntry(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }
}
