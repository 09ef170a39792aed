/*
 * Plain data: a short x and y offset and a byte layer.
 */
package game14;

public final class SpriteOffset {

    public short offsetX;
    public short offsetY;
    public byte layer;

}
