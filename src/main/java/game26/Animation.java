/*
 * Slices a sprite sheet held in an ImageHolder into equal frames and draws one frame per call
 * through GraphicsWrapper.drawRegion. Each constructor either takes a ready image or an id that
 * loadImage fetches from Cache, then derives frameCount, columns or the frame size from the scaled
 * image size. If the fetch returns no image, image stays null and the next draw call retries the
 * fetch and recomputes the layout instead of drawing. drawFrame reads a single vertical strip,
 * while drawPaddedFrame and drawTile read a grid indexed through columns.
 */
package game26;

public final class Animation
{

    public Animation(ImageHolder imageHolder, int i, int j)
    {
        frameCount = 1;
        columns = 1;
        padding = 0;
        imageId = -1;
        largeImage = false;
        autoSize = false;
        image = imageHolder;
        frameWidth = i;
        frameHeight = j;
        // Frames stack vertically, so the count is image height over frame height; a 96-pixel-high
        // image with j = 32 gives 3 frames, and columns stays 1.
        frameCount = ImageHolder.scaledHeight(imageHolder.image) / j;
    }
    
    public Animation(ImageHolder imageHolder, int i, int j, byte byte0)
    {
        this.frameCount = 1;
        this.columns = 1;
        this.padding = 0;
        this.imageId = -1;
        this.largeImage = false;
        this.autoSize = false;
        this.image = imageHolder;
        this.frameWidth = i;
        this.frameHeight = j;
        // The layout is fixed at five columns, so a 200-pixel-wide image with i = 40 gives 200 /
        // 40 * 5 = 25 frames.
        this.columns = 5;
        this.frameCount = ImageHolder.scaledWidth(this.image.image) / i * 5;
    }

    public Animation(int i, int j, int k)
    {
        frameCount = 1;
        columns = 1;
        padding = 0;
        imageId = -1;
        largeImage = false;
        autoSize = false;
        imageId = i;
        frameWidth = j;
        frameHeight = k;
        // If the cache returns no image, frameCount keeps its value of 1 until a draw call fetches
        // the image again.
        image = loadImage();
        if(image != null && image.image != null)
        {
            frameCount = ImageHolder.scaledHeight(image.image) / k;
            columns = frameCount;
        }
    }

    public Animation(ImageHolder imageHolder, int i)
    {
        frameCount = 1;
        columns = 1;
        padding = 0;
        imageId = -1;
        largeImage = false;
        autoSize = false;
        image = imageHolder;
        // The frame count is given here, so the frame size is derived instead: full image width,
        // and the height split evenly, so 120 pixels high with i = 4 gives 30-pixel frames.
        frameCount = i;
        columns = frameCount;
        frameWidth = ImageHolder.scaledWidth(image.image);
        frameHeight = ImageHolder.scaledHeight(image.image) / i;
    }

    public Animation(int i, int j)
    {
        frameCount = 1;
        columns = 1;
        padding = 0;
        imageId = -1;
        largeImage = false;
        autoSize = false;
        imageId = i;
        frameCount = j;
        columns = frameCount;
        image = loadImage();
        // With autoSize set, a late fetch in a draw method recomputes width and height from this
        // fixed frameCount rather than recounting frames.
        autoSize = true;
        if(image != null && image.image != null)
        {
            frameWidth = ImageHolder.scaledWidth(image.image);
            frameHeight = ImageHolder.scaledHeight(image.image) / j;
        }
    }

    public Animation(int i, int j, int k, int l, int i1)
    {
        frameCount = 1;
        columns = 1;
        padding = 0;
        imageId = -1;
        largeImage = false;
        autoSize = false;
        imageId = i;
        // In low-graphic mode the second size pair is used, and largeImage makes every fetch use
        // Cache.largeImages.
        if(PirateGame.lowGraphic)
        {
            frameWidth = l;
            frameHeight = i1;
            largeImage = true;
        } else
        {
            frameWidth = j;
            frameHeight = k;
        }
        image = loadImage();
        if(image != null && image.image != null)
        {
            frameCount = ImageHolder.scaledHeight(image.image) / frameHeight;
            columns = frameCount;
        }
    }

    public Animation(int i, int j, int k, int l)
    {
        frameCount = 1;
        columns = 1;
        padding = 0;
        imageId = -1;
        largeImage = false;
        autoSize = false;
        configure(i, j, k, l);
    }

    public Animation(ImageHolder imageHolder, int i, int j, int k)
    {
        frameCount = 1;
        columns = 1;
        padding = 0;
        imageId = -1;
        largeImage = false;
        autoSize = false;
        imageId = i;
        frameWidth = j;
        frameHeight = k;
        // The image is supplied, so imageId is only stored; frames run across the width and the
        // count is width over j.
        columns = 1;
        image = imageHolder;
        if(image != null && image.image != null)
            frameCount = ImageHolder.scaledWidth(image.image) / j;
    }
    
    public Animation(int i, int j, int k, byte byte0, byte byte1)
    {
        frameCount = 1;
        columns = 1;
        padding = 0;
        imageId = -1;
        largeImage = false;
        autoSize = false;
        // padding shifts each index given to drawPaddedFrame by padding * columns frames.
        padding = byte1;
        configure(i, j, k, byte0);
    }

    /**
     * Stores id, frame size and column count, fetches the image, and when one exists sets
     * frameCount to frames across the width times l; for example, 160 wide with j = 32 and l = 3
     * gives 5 * 3 = 15. With no image, frameCount keeps the value it had before.
     */
    private void configure(int i, int j, int k, int l)
    {
        imageId = i;
        frameWidth = j;
        frameHeight = k;
        columns = l;
        image = loadImage();
        if(image != null && image.image != null)
            frameCount = (ImageHolder.scaledWidth(image.image) / j) * l;
    }

    public Animation(int i, int j, int k, int l, int i1, int j1)
    {
        frameCount = 1;
        columns = 1;
        padding = 0;
        imageId = -1;
        largeImage = false;
        autoSize = false;
        imageId = i;
        if(PirateGame.lowGraphic)
        {
            frameWidth = l;
            frameHeight = i1;
            largeImage = true;
        } else
        {
            frameWidth = j;
            frameHeight = k;
        }
        columns = j1;
        image = loadImage();
        if(image != null && image.image != null)
            frameCount = (ImageHolder.scaledWidth(image.image) / frameWidth) * j1;
    }

    /**
     * i is the frame index, and l, j, k, i1 pass to drawRegion in that order as its last four
     * arguments. A null image makes this call only fetch it and refresh the layout, drawing
     * nothing. An index outside 0 to frameCount - 1 is skipped, and frame i is read at y = i *
     * frameHeight.
     */
    public final void drawFrame(int i, int j, int k, int l, int i1, GraphicsWrapper graphics)
    {
        if(image == null)
        {
            image = loadImage();
            if(image != null && image.image != null)
                if(autoSize)
                {
                    frameWidth = ImageHolder.scaledWidth(image.image);
                    frameHeight = ImageHolder.scaledHeight(image.image) / frameCount;
                } else
                {
                    // Without autoSize, a late fetch here treats the sheet as a vertical strip and
                    // recounts frames from the height.
                    frameCount = ImageHolder.scaledHeight(image.image) / frameHeight;
                    columns = frameCount;
                }
        } else
        if(i >= 0 && i < frameCount)
            graphics.drawRegion(image, 0, i * frameHeight, frameWidth, frameHeight, l, j, k, i1);
    }

    /**
     * Returns the held image, fetching and storing it on first use from the table that largeImage
     * picks; unlike the draw methods, it does not recompute the frame layout.
     */
    public final ImageHolder getImage()
    {
        if(image != null)
            return image;
        if(largeImage)
            image = Cache.get((short)imageId, Cache.largeImages, (short)25000).image;
        else
            image = Cache.get((short)imageId, Cache.images, (short)24000).image;
        return image;
    }

    /**
     * Returns the fetched holder without storing it, so callers must assign the result themselves.
     */
    private ImageHolder loadImage()
    {
        if(largeImage)
            return Cache.get((short)imageId, Cache.largeImages, (short)25000).image;
        else
            return Cache.get((short)imageId, Cache.images, (short)24000).image;
    }

    /**
     * Adds padding * columns to the index, then takes x from i / columns and y from i % columns;
     * with columns = 5, padding = 1 and i = 2 the index becomes 7, read at x = frameWidth and y =
     * 2 * frameHeight. A null image makes the call only fetch and relayout, counting frames across
     * the width.
     */
    public final void drawPaddedFrame(int i, int j, int k, int l, int i1, GraphicsWrapper graphics)
    {
        i += padding * columns;
        if(image == null)
        {
            image = loadImage();
            if(image != null && image.image != null)
            {
                if(autoSize)
                {
                    frameWidth = ImageHolder.scaledWidth(image.image);
                    frameHeight = ImageHolder.scaledHeight(image.image) / frameCount;
                } else
                {
                    frameCount = (ImageHolder.scaledWidth(image.image) / frameWidth) * columns;
                }
                return;
            }
            return;
        }
        if(i >= 0 && i < frameCount)
            graphics.drawRegion(image, (i / columns) * frameWidth, (i % columns) * frameHeight, frameWidth, frameHeight, l, j, k, i1);
    }

    /**
     * Uses the same grid lookup and late-fetch handling as drawPaddedFrame, but without the
     * padding offset.
     */
    public final void drawTile(int i, int j, int k, int l, int i1, GraphicsWrapper graphics)
    {
        if(image == null)
        {
            image = loadImage();
            if(image != null && image.image != null)
            {
                if(autoSize)
                {
                    frameWidth = ImageHolder.scaledWidth(image.image);
                    frameHeight = ImageHolder.scaledHeight(image.image) / frameCount;
                } else
                {
                    frameCount = (ImageHolder.scaledWidth(image.image) / frameWidth) * columns;
                }
                return;
            }
            return;
        }
        if(i >= 0 && i < frameCount)
            graphics.drawRegion(image, (i / columns) * frameWidth, (i % columns) * frameHeight, frameWidth, frameHeight, l, j, k, i1);
    }

    /**
     * Draw calls skip any index at or beyond this count.
     */
    public int frameCount;
    /**
     * Divisor that maps a frame index to its grid cell in drawPaddedFrame and drawTile.
     */
    public int columns;
    public ImageHolder image;
    public int frameWidth;
    public int frameHeight;
    private int padding;
    private int imageId;
    private boolean largeImage;
    private boolean autoSize;
}
