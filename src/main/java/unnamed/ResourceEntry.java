/*
 * Holds a resource's name and raw bytes, plus a short resource id.
 */
package unnamed;

public final class ResourceEntry {
    public short resourceId;
    public String name;
    public byte[] data;

    public ResourceEntry(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }
}
