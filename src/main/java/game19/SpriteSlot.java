package game19;

/**
 * Cache entry holding a loaded sprite image along with metadata.
 */
public final class SpriteSlot
{
    /** The loaded image, or {@code null} if none. */
    public GameImage sprite;

    /** Cached width of the sprite in pixels. */
    public short spriteWidth;

    /** Cached height of the sprite in pixels. */
    public short spriteHeight;

    /** Tile scale factor (height / width ratio, or 1 if width is not positive). */
    public short scale = -1;

    /** Time of last use. */
    public long lastUseTime = -1L;

    /** Animation frame count. */
    public int frameCount = 0;

    /** Constructs an empty, uninitialized cache entry. */
    public SpriteSlot()
    {
    }

    /**
     * Constructs a cache entry wrapping an already-loaded image.
     *
     * @param image the loaded sprite image
     */
    public SpriteSlot(GameImage image)
    {
        sprite = image;
        lastUseTime = 0L;
        // image must be non-null; its size is read immediately.
        spriteWidth = (short)GameImage.scaledWidth(image.image);
        // The short casts truncate sizes above 32767.
        spriteHeight = (short)GameImage.scaledHeight(image.image);
    }

    /** Recalculates cached width and height from the underlying image. */
    public final void refresh()
    {
        if(sprite != null)
        {
            spriteWidth = (short)GameImage.scaledWidth(sprite.image);
            spriteHeight = (short)GameImage.scaledHeight(sprite.image);
        }
    }

    /** Recalculates cached width, height, and tile scale from the underlying image. */
    public final void refreshScale()
    {
        if(sprite != null)
        {
            spriteHeight = (short)GameImage.scaledHeight(sprite.image);
            spriteWidth = (short)GameImage.scaledWidth(sprite.image);
            // Integer ratio: a 16 x 40 sprite gives 2, and a sprite wider than it is tall gives 0.
            // scale stays -1 until this runs with a sprite present.
            scale = spriteWidth > 0 ? (short)(spriteHeight / spriteWidth) : (short)1;
        }
    }
}
