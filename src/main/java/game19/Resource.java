/*
 * Holds a named byte payload; kind stays zero unless a caller sets it.
 */
package game19;

public final class Resource {

    public short kind;
    public byte[] data;
    public String name;

    public Resource(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }
}
