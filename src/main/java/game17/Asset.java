/*
 * Holds a picture or raw bytes with a timestamp that starts at -1.
 */
package game17;

public final class Asset {
    public Picture image;
    public byte[] data;
    public long timestamp;

    public Asset() {
        timestamp = -1;
    }
}
