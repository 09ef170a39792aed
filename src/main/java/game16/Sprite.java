/*
 * Wraps a ScaledImage and caches its scaled width and height as shorts, along with a
 * height-to-width ratio and timestamp and frame fields. refresh and updateRatio re-read the sizes
 * after the image changes.
 */
package game16;

public final class Sprite
{
    public Sprite()
    {
        ratio = -1;
        timestamp = -1L;
        frame = 0;
    }

    public Sprite(ScaledImage scaledimage)
    {
        ratio = -1;
        timestamp = -1L;
        frame = 0;
        image = scaledimage;
        // A sprite built with an image starts with timestamp 0 instead of the -1 of an empty
        // sprite.
        timestamp = 0L;
        width = (short)ScaledImage.getScaledWidth(scaledimage.image);
        height = (short)ScaledImage.getScaledHeight(scaledimage.image);
    }

    public final void refresh()
    {
        if(image != null)
        {
            int i = ScaledImage.getScaledWidth(image.image);
            width = (short)i;
            i = ScaledImage.getScaledHeight(image.image);
            height = (short)i;
        }
    }

    public final void updateRatio()
    {
        if(image != null)
        {
            int i = ScaledImage.getScaledHeight(image.image);
            height = (short)i;
            i = ScaledImage.getScaledWidth(image.image);
            width = (short)i;
            // Integer height over width: 32 by 96 gives 3. A width of 0 or less gives 1.
            ratio = width > 0 ? (short)(height / width) : 1;
        }
    }

    public ScaledImage image;
    public short width;
    public short height;
    public short ratio;
    public long timestamp;
    public int frame;
}
