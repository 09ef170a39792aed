/*
 * Cuts an image into equal frames and draws one by index. Constructors take either a loaded image
 * or a sprite id looked up in Sprites, choosing the alternate table when useAltSize is set, and
 * derive frameCount from the image size and frame size. When the image is missing, each draw call
 * first tries to load it and, if that succeeds, recomputes the sizes and returns without drawing,
 * so drawing starts on the next call. drawFrame reads a single vertical strip; drawSequence and
 * drawIndexed read a grid in which columns counts frames down each strip, and drawSequence also
 * skips frameOffset strips.
 */
package game24;

// Sprite sheet split into fixed-size frames
public final class SpriteSheet {
    public int frameWidth;
    public int frameHeight;
    public int frameCount = 1;
    public int columns = 1;
    /**
     * Whole strips skipped by drawSequence: each unit adds columns to the frame index.
     */
    private int frameOffset = 0;
    public LoadedImage image;
    private int spriteId = -1;
    private boolean useAltSize = false;
    /**
     * When set, a late image load re-derives frame width and height from the image rather than
     * frameCount.
     */
    private boolean autoSize = false;

    public SpriteSheet(LoadedImage image, int frameWidth, int frameHeight) {
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        // An image 320 high with 32-pixel frames gives 10 frames in one strip; columns stays 1.
        frameCount = LoadedImage.scaledHeight(image.image) / frameHeight;
    }

    public SpriteSheet(LoadedImage image, int frameWidth, int frameHeight, byte bitmapType) {
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        columns = 5;
        // Five frames per strip: an image 100 wide with 20-pixel frames gives 5 strips, so 25
        // frames.
        frameCount = LoadedImage.scaledWidth(this.image.image) / frameWidth * 5;
    }

    public SpriteSheet(int spriteId, int frameWidth, int frameHeight) {
        this.spriteId = spriteId;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        image = loadImage();
        // If the lookup gives no image, frameCount and columns keep their default of 1 until a
        // draw call loads it.
        if (image != null && image.image != null) {
            frameCount = LoadedImage.scaledHeight(image.image) / frameHeight;
            columns = frameCount;
        }
    }

    public SpriteSheet(LoadedImage image, int frameCount) {
        this.image = image;
        this.frameCount = frameCount;
        columns = this.frameCount;
        this.frameWidth = LoadedImage.scaledWidth(image.image);
        // Bands the full width: an image 96 high split into 3 frames gives frameHeight 32; a
        // frameCount of 0 throws ArithmeticException.
        frameHeight = LoadedImage.scaledHeight(image.image) / frameCount;
    }

    public SpriteSheet(int spriteId, int frameCount) {
        this.spriteId = spriteId;
        this.frameCount = frameCount;
        columns = this.frameCount;
        image = loadImage();
        autoSize = true;
        if (image != null && image.image != null) {
            frameWidth = LoadedImage.scaledWidth(image.image);
            frameHeight = LoadedImage.scaledHeight(image.image) / frameCount;
        }
    }

    /**
     * useAltSize is set before loadImage because it picks which Sprites table is searched.
     */
    public SpriteSheet(int spriteId, int frameWidth, int frameHeight, int altFrameWidth, int altFrameHeight) {
        this.spriteId = spriteId;
        if (Game.useAltSizes) {
            this.frameWidth = altFrameWidth;
            this.frameHeight = altFrameHeight;
            useAltSize = true;
        } else {
            this.frameWidth = frameWidth;
            this.frameHeight = frameHeight;
        }
        image = loadImage();
        if (image != null && image.image != null) {
            frameCount = LoadedImage.scaledHeight(image.image) / this.frameHeight;
            columns = frameCount;
        }
    }

    public SpriteSheet(int spriteId, int frameWidth, int frameHeight, int columns) {
        init(spriteId, frameWidth, frameHeight, columns);
    }

    public SpriteSheet(LoadedImage image, int spriteId, int frameWidth, int frameHeight) {
        this.spriteId = spriteId;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.columns = 1;
        this.image = image;
        if (this.image != null && this.image.image != null) {
            // Frames sit in one row: an image 128 wide with 32-pixel frames gives 4, and with
            // columns 1, frame 2 is drawn from x 64.
            frameCount = LoadedImage.scaledWidth(this.image.image) / frameWidth;
        }
    }

    /**
     * frameOffset is stored before init, and bitmapType is passed on as the column count.
     */
    public SpriteSheet(int spriteId, int frameWidth, int frameHeight, byte bitmapType, byte frameOffset) {
        this.frameOffset = frameOffset;
        init(spriteId, frameWidth, frameHeight, bitmapType);
    }

    private void init(int spriteId, int frameWidth, int frameHeight, int columns) {
        this.spriteId = spriteId;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.columns = columns;
        image = loadImage();
        if (image != null && image.image != null) {
            // An image 64 wide with 16-pixel frames and 4 columns gives 4 strips of 4, so 16
            // frames.
            frameCount = LoadedImage.scaledWidth(image.image) / frameWidth * columns;
        }
    }

    public SpriteSheet(int spriteId, int frameWidth, int frameHeight, int altFrameWidth, int altFrameHeight, int columns) {
        this.spriteId = spriteId;
        if (Game.useAltSizes) {
            this.frameWidth = altFrameWidth;
            this.frameHeight = altFrameHeight;
            useAltSize = true;
        } else {
            this.frameWidth = frameWidth;
            this.frameHeight = frameHeight;
        }
        this.columns = columns;
        image = loadImage();
        if (image != null && image.image != null) {
            frameCount = LoadedImage.scaledWidth(image.image) / this.frameWidth * columns;
        }
    }

    // draws a frame from a single vertical strip
    public final void drawFrame(int index, int x, int y, int w, int h, Painter painter) {
        if (image == null) {
            image = loadImage();
            if (image != null && image.image != null) {
                if (autoSize) {
                    frameWidth = LoadedImage.scaledWidth(image.image);
                    frameHeight = LoadedImage.scaledHeight(image.image) / frameCount;
                    return;
                }

                frameCount = LoadedImage.scaledHeight(image.image) / frameHeight;
                columns = frameCount;
                return;
            }
            return;
        }
        // Negative or too-large indices draw nothing; frame i is taken from y = i * frameHeight.
        if (index >= 0 && index < frameCount)
            painter.drawRegion(image, 0, index * frameHeight, frameWidth, frameHeight, w, x, y, h);
    }

    /**
     * Returns the cached image, otherwise looks it up in the table that useAltSize selects and
     * keeps the result.
     */
    public final LoadedImage getImage() {
        if (image != null) return image;
        if (useAltSize) {
            image = Sprites.lookup((short) spriteId, Sprites.altImages, (short) 25000).image;
        } else {
            image = Sprites.lookup((short) spriteId, Sprites.standardImages, (short) 24000).image;
        }
        return image;
    }

    /**
     * Does not cache; each caller stores what it returns.
     */
    private LoadedImage loadImage() {
        if (useAltSize)
            return Sprites.lookup((short) spriteId, Sprites.altImages, (short) 25000).image;
        else
            return Sprites.lookup((short) spriteId, Sprites.standardImages, (short) 24000).image;
    }

    // draws a grid frame, index shifted by frameOffset
    public final void drawSequence(int id, int x, int y, int w, int h, Painter painter) {
        // With frameOffset 2, columns 4 and id 1, frame is 9, drawn from x = 2 * frameWidth, y = 1
        // * frameHeight.
        int frame = id + frameOffset * columns;
        if (image == null) {
            image = loadImage();
            if (image != null && image.image != null) {
                if (autoSize) {
                    frameWidth = LoadedImage.scaledWidth(image.image);
                    frameHeight = LoadedImage.scaledHeight(image.image) / frameCount;
                    return;
                }
                
                frameCount = LoadedImage.scaledWidth(image.image) / frameWidth * columns;
                return;
            }
            return;
        }
        if (frame >= 0 && frame < frameCount)
            painter.drawRegion(image, frame / columns * frameWidth, frame % columns * frameHeight, frameWidth, frameHeight, w, x, y, h);
    }

    // draws a grid frame
    public final void drawIndexed(int id, int x, int y, int w, int h, Painter painter) {
        // Same grid lookup as drawSequence, without frameOffset.
        if (image == null) {
            image = loadImage();
            if (image != null && image.image != null) {
                if (autoSize) {
                    frameWidth = LoadedImage.scaledWidth(image.image);
                    frameHeight = LoadedImage.scaledHeight(image.image) / frameCount;
                    return;
                }
                
                frameCount = LoadedImage.scaledWidth(image.image) / frameWidth * columns;
                return;
            }
            return;
        }
        if (id >= 0 && id < frameCount)
            painter.drawRegion(image, id / columns * frameWidth, id % columns * frameHeight, frameWidth, frameHeight, w, x, y, h);
    }
}
