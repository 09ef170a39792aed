/*
 * Pairs a resource name with its raw bytes. The constructor leaves kind at 0.
 */
package game17;

public final class Resource
{
    /** Resource filename.*/
    public String name;
    /** Resource raw data.*/
    public byte[] data;
    public short kind;


    public Resource(String resourceName, byte[] bytes)
    {
        this.name = resourceName;
        this.data = bytes;
    }
}
