/*
 * Holds a cached image, its raw bytes and an access stamp.
 */
package game16;

public final class ImageEntry
{
    public long lastAccess;
    public ScaledImage image;
    public byte[] data;
    
    public ImageEntry() {
        super();
        this.lastAccess = -1L;
    }
}
