/*
 * Pairs a resource name with its bytes; the constructor leaves resourceId at 0.
 */
package game24;

public final class ResourceEntry {
    public short resourceId;
    public byte[] data;
    public String name;

    public ResourceEntry(String resourceName, byte[] bytes) {
        name = resourceName;
        data = bytes;
    }
}
