/*
 * Holds a delay and signed x and y offsets as plain public fields.
 */
package game10;

public final class FrameOffset {
    public short delay;
    public byte offsetX;
    public byte offsetY;
}
