/*
 * Holds a named byte array plus a kind code that the constructor leaves at 0.
 */
package game25;

public final class ResourceEntry {
    public short kind;
    public byte[] data;
    public String name;
    
    public ResourceEntry(final String name, final byte[] data) {
        this.name = name;
        this.data = data;
    }
}
