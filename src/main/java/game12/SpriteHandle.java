/*
 * A GameImage together with its scaled size, a frame count, a timestamp and a tag. The sizes are
 * cached as shorts and refreshed by updateSize or computeFrames.
 */
package game12;

public final class SpriteHandle
{

    public GameImage sprite;
    public short spriteWidth;
    public short spriteHeight;
    public short frameCount;
    public long timestamp;
    public int tag;

    public SpriteHandle()
    {
        frameCount = -1;
        timestamp = -1L;
        tag = 0;
    }

    /**
     * The timestamp is set to 0, and the size is read immediately, so image must not be null.
     */
    public SpriteHandle(GameImage image)
    {
        frameCount = -1;
        timestamp = -1L;
        tag = 0;
        sprite = image;
        timestamp = 0L;
        spriteWidth = (short)GameImage.scaledWidth(image.image);
        spriteHeight = (short)GameImage.scaledHeight(image.image);
    }

    public final void updateSize()
    {
        if(sprite != null)
        {
            spriteWidth = (short)GameImage.scaledWidth(sprite.image);
            spriteHeight = (short)GameImage.scaledHeight(sprite.image);
        }
    }

    /**
     * Treats the image as a vertical strip of square frames: 32 wide by 96 high gives 3 frames. A
     * zero width gives 1 instead of dividing by zero.
     */
    public final void computeFrames()
    {
        if(sprite != null)
        {
            spriteHeight = (short)GameImage.scaledHeight(sprite.image);
            spriteWidth = (short)GameImage.scaledWidth(sprite.image);
            if(spriteWidth > 0)
                frameCount = (short)(spriteHeight / spriteWidth);
            else
                frameCount = 1;
        }
    }
}
