package game11;

/**
 * Plain holder for a frame's width, height and layer, all zero until set.
 */
public final class FrameSize {
    public short width;

    public short height;

    public byte layer;

    public FrameSize() {
    }
}
