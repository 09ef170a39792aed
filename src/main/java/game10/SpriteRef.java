/*
 * Holds a ScaledImage together with its cached scaled width and height, a frame count, a timestamp
 * and flags. The no-argument constructor leaves frameCount and timestamp at -1. The image
 * constructor sets timestamp to 0 and reads the size. refreshFrames counts square frames as
 * height/width; for example 32x128 gives 4, and a zero width gives 1.
 */
package game10;

public final class SpriteRef
{
    public ScaledImage sprite;
    public short frameCount;
    public SpriteRef()
    {
        super();
        frameCount = -1;
        timestamp = -1L;
        flags = 0;
    }

    public SpriteRef(ScaledImage scaledimage)
    {
        super();
        frameCount = -1;
        timestamp = -1L;
        flags = 0;
        sprite = scaledimage;
        timestamp = 0L;
        width = (short)ScaledImage.scaledWidth(sprite.image);
        height = (short)ScaledImage.scaledHeight(sprite.image);
    }

    /**
     * Re-reads the size after the image may have changed; with no image the old values stay.
     */
    public final void refreshSize()
    {
        if(sprite != null)
        {
            width = (short)ScaledImage.scaledWidth(sprite.image);
            height = (short)ScaledImage.scaledHeight(sprite.image);
        }
    }

    public final void refreshFrames()
    {
        if(sprite != null)
        {
            height = (short)ScaledImage.scaledHeight(sprite.image);
            width = (short)ScaledImage.scaledWidth(sprite.image);
            frameCount = width > 0 ? (short)(height / width) : 1;
        }
    }

    public long timestamp;
    public short width;
    public short height;
    public int flags;
}
