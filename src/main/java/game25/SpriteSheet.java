/*
 * Describes how frames are cut from one sprite image and draws a chosen frame through
 * Painter.drawRegion. Constructors either take a GameImage or load one by spriteId from
 * ImageCache, picking the alt sizes and the large cache when DisplaySettings.lowGraphic is set,
 * and derive frameCount from the image's scaled size. drawRow reads frames stacked in a single
 * vertical strip, while drawGrid and drawOffset read strips of columns frames laid out from left
 * to right. A draw call made while the image is missing loads it, recomputes the sizes and
 * returns, so the frame appears from the next call.
 */
package game25;

public final class SpriteSheet {

    public int frameWidth;
    public int frameHeight;
    /**
     * Bounds the frame numbers the draw methods accept; a frame outside 0 to frameCount - 1 draws
     * nothing.
     */
    public int frameCount;
    /**
     * In drawGrid and drawOffset this is the number of frames stacked down each vertical strip,
     * not the number of strips across.
     */
    public int columns;
    /**
     * Number of whole strips drawOffset skips before frame 0.
     */
    private int offset;
    public GameImage image;
    private int spriteId;
    /**
     * Set only when the alt sizes were chosen, and makes loading use ImageCache.largeCache.
     */
    private boolean large;
    /**
     * Marks a sheet whose frame count is fixed and whose frame size comes from the image; the lazy
     * load in the draw methods keeps the count in that case.
     */
    private boolean sized;

    public SpriteSheet(final GameImage image, final int frameWidth, final int frameHeight) {
        // Each constructor starts from these defaults, so a sheet whose image did not load keeps
        // frameCount 1 until a draw call loads it.
        this.frameCount = 1;
        this.columns = 1;
        this.offset = 0;
        this.spriteId = -1;
        this.large = false;
        this.sized = false;
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        // Frames are stacked vertically for drawRow: a 128-pixel-high image with frameHeight 32
        // gives 4 frames.
        this.frameCount = GameImage.scaledHeight(image.image) / frameHeight;
    }

    public SpriteSheet(final GameImage image, final int frameWidth, final int frameHeight, final byte gridMarker) {
        this.frameCount = 1;
        this.columns = 1;
        this.offset = 0;
        this.spriteId = -1;
        this.large = false;
        this.sized = false;
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        // columns is fixed at 5 whatever the last argument holds, so an 80-wide image with
        // frameWidth 16 gives 5 strips of 5, or 25 frames.
        this.columns = 5;
        this.frameCount = GameImage.scaledWidth(this.image.image) / frameWidth * 5;
    }

    public SpriteSheet(final int spriteId, final int frameWidth, final int frameHeight) {
        this.frameCount = 1;
        this.columns = 1;
        this.offset = 0;
        this.spriteId = -1;
        this.large = false;
        this.sized = false;
        this.spriteId = spriteId;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        if ((this.image = this.loadImage()) == null || this.image.image == null) {
            return;
        }
        this.frameCount = GameImage.scaledHeight(this.image.image) / frameHeight;
        // Setting columns to frameCount makes drawGrid read the same single vertical strip that
        // drawRow reads.
        this.columns = this.frameCount;
    }

    public SpriteSheet(final GameImage image, final int frameCount) {
        this.frameCount = 1;
        this.columns = 1;
        this.offset = 0;
        this.spriteId = -1;
        this.large = false;
        this.sized = false;
        this.image = image;
        this.frameCount = frameCount;
        this.columns = frameCount;
        this.frameWidth = GameImage.scaledWidth(image.image);
        // Frame size follows from a fixed count: a 32 by 128 image split into 4 frames gives 32 by
        // 32 frames.
        this.frameHeight = GameImage.scaledHeight(image.image) / frameCount;
    }

    public SpriteSheet(final int spriteId, final int frameCount) {
        this.frameCount = 1;
        this.columns = 1;
        this.offset = 0;
        this.spriteId = -1;
        this.large = false;
        this.sized = false;
        this.spriteId = spriteId;
        this.frameCount = frameCount;
        this.columns = frameCount;
        this.image = this.loadImage();
        // Set before the load check so that, if the image is not ready, a later draw call derives
        // the frame size from the image and keeps frameCount.
        this.sized = true;
        if (this.image == null || this.image.image == null) {
            return;
        }
        this.frameWidth = GameImage.scaledWidth(this.image.image);
        this.frameHeight = GameImage.scaledHeight(this.image.image) / frameCount;
    }

    public SpriteSheet(final int spriteId, final int frameWidth, final int frameHeight, final int altWidth, final int altHeight) {
        this.frameCount = 1;
        this.columns = 1;
        this.offset = 0;
        this.spriteId = -1;
        this.large = false;
        this.sized = false;
        this.spriteId = spriteId;
        // With lowGraphic the alt sizes are used and large switches loading to the large cache, so
        // the same spriteId is looked up in a different cache.
        if (DisplaySettings.lowGraphic) {
            this.frameWidth = altWidth;
            this.frameHeight = altHeight;
            this.large = true;
        } else {
            this.frameWidth = frameWidth;
            this.frameHeight = frameHeight;
        }
        this.image = this.loadImage();
        if (this.image == null || this.image.image == null) {
            return;
        }
        this.frameCount = GameImage.scaledHeight(this.image.image) / this.frameHeight;
        this.columns = this.frameCount;
    }

    public SpriteSheet(final int spriteId, final int frameWidth, final int frameHeight, final int columns) {
        this.frameCount = 1;
        this.columns = 1;
        this.offset = 0;
        this.spriteId = -1;
        this.large = false;
        this.sized = false;
        this.setup(spriteId, frameWidth, frameHeight, columns);
    }

    public SpriteSheet(final GameImage image, final int spriteId, final int frameWidth, final int frameHeight) {
        this.frameCount = 1;
        this.columns = 1;
        this.offset = 0;
        this.spriteId = -1;
        this.large = false;
        this.sized = false;
        this.spriteId = spriteId;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.columns = 1;
        this.image = image;
        if (this.image == null || this.image.image == null) {
            return;
        }
        // With columns 1 the grid draw walks one row from left to right: a 96-wide image with
        // frameWidth 24 gives frames at x 0, 24, 48 and 72.
        this.frameCount = GameImage.scaledWidth(this.image.image) / frameWidth;
    }

    public SpriteSheet(final int spriteId, final int frameWidth, final int frameHeight, final byte columns, final byte offset) {
        this.frameCount = 1;
        this.columns = 1;
        this.offset = 0;
        this.spriteId = -1;
        this.large = false;
        this.sized = false;
        // setup leaves offset alone, so it is set here first; drawOffset multiplies it by columns.
        this.offset = offset;
        this.setup(spriteId, frameWidth, frameHeight, columns);
    }

    private void setup(final int spriteId, final int frameWidth, final int frameHeight, final int columns) {
        this.spriteId = spriteId;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.columns = columns;
        this.image = this.loadImage();
        if (this.image == null || this.image.image == null) {
            return;
        }
        // A 64-wide image with frameWidth 16 and columns 4 gives 4 strips of 4, or 16 frames.
        this.frameCount = GameImage.scaledWidth(this.image.image) / frameWidth * columns;
    }

    public SpriteSheet(final int spriteId, final int frameWidth, final int frameHeight, final int altWidth, final int altHeight, final int columns) {
        this.frameCount = 1;
        this.columns = 1;
        this.offset = 0;
        this.spriteId = -1;
        this.large = false;
        this.sized = false;
        this.spriteId = spriteId;
        if (DisplaySettings.lowGraphic) {
            this.frameWidth = altWidth;
            this.frameHeight = altHeight;
            this.large = true;
        } else {
            this.frameWidth = frameWidth;
            this.frameHeight = frameHeight;
        }
        this.columns = columns;
        this.image = this.loadImage();
        if (this.image == null || this.image.image == null) {
            return;
        }
        this.frameCount = GameImage.scaledWidth(this.image.image) / this.frameWidth * columns;
    }

    // When the image is not loaded yet, this call only loads it and draws nothing.
    public final void drawRow(final int frame, final int x, final int y, final int transform, final int anchor, final Painter painter) {
        // In the sized case the count is kept and only the frame size is set; otherwise the count
        // is recomputed from the height, which matches the single-strip layout this method draws.
        if (this.image == null) {
            this.image = this.loadImage();
            if (this.image != null && this.image.image != null) {
                if (this.sized) {
                    this.frameWidth = GameImage.scaledWidth(this.image.image);
                    this.frameHeight = GameImage.scaledHeight(this.image.image) / this.frameCount;
                    return;
                }
                this.frameCount = GameImage.scaledHeight(this.image.image) / this.frameHeight;
                this.columns = this.frameCount;
            }
            return;
        }
        if (frame >= 0 && frame < this.frameCount) {
            // The source rectangle always starts at x 0, so only the first strip is read, with
            // frame n at y n * frameHeight.
            painter.drawRegion(this.image, 0, frame * this.frameHeight, this.frameWidth, this.frameHeight, transform, x, y, anchor);
        }
    }

    /**
     * Unlike loadImage, keeps the loaded image in the field, so later draws skip the lazy-load
     * step.
     */
    public final GameImage getImage() {
        if (this.image != null) {
            return this.image;
        }
        if (this.large) {
            this.image = ImageCache.get((short)this.spriteId, ImageCache.largeCache, (short)25000).image;
        } else {
            this.image = ImageCache.get((short)this.spriteId, ImageCache.normalCache, (short)24000).image;
        }
        return this.image;
    }

    /**
     * Returns without storing the result; callers assign it, and a sheet whose load returned null
     * tries again on each draw call.
     */
    private GameImage loadImage() {
        if (this.large) {
            return ImageCache.get((short)this.spriteId, ImageCache.largeCache, (short)25000).image;
        }
        return ImageCache.get((short)this.spriteId, ImageCache.normalCache, (short)24000).image;
    }

    public final void drawOffset(int frame, final int x, final int y, final int transform, final int anchor, final Painter painter) {
        // Skips offset whole strips: offset 2 with columns 5 turns frame 0 into frame 10, the top
        // of the third strip, and the bounds check uses the shifted number.
        frame += this.offset * this.columns;
        if (this.image == null) {
            this.image = this.loadImage();
            if (this.image != null && this.image.image != null) {
                if (this.sized) {
                    this.frameWidth = GameImage.scaledWidth(this.image.image);
                    this.frameHeight = GameImage.scaledHeight(this.image.image) / this.frameCount;
                    return;
                }
                // Unlike drawRow, the lazy load recomputes frameCount from the width, which
                // matches the strip layout.
                this.frameCount = GameImage.scaledWidth(this.image.image) / this.frameWidth * this.columns;
            }
            return;
        }
        if (frame >= 0 && frame < this.frameCount) {
            // Frame 7 with columns 5 and 16-pixel frames reads from x 16, y 32: strip 7 / 5 = 1
            // and position 7 % 5 = 2 within it.
            painter.drawRegion(this.image, frame / this.columns * this.frameWidth, frame % this.columns * this.frameHeight, this.frameWidth, this.frameHeight, transform, x, y, anchor);
        }
    }

    /**
     * Same layout as drawOffset without the shift: frame numbers count down each strip and then
     * move to the next strip to the right.
     */
    public final void drawGrid(final int frame, final int x, final int y, final int transform, final int anchor, final Painter painter) {
        if (this.image == null) {
            this.image = this.loadImage();
            if (this.image != null && this.image.image != null) {
                if (this.sized) {
                    this.frameWidth = GameImage.scaledWidth(this.image.image);
                    this.frameHeight = GameImage.scaledHeight(this.image.image) / this.frameCount;
                    return;
                }
                this.frameCount = GameImage.scaledWidth(this.image.image) / this.frameWidth * this.columns;
            }
            return;
        }
        if (frame >= 0 && frame < this.frameCount) {
            painter.drawRegion(this.image, frame / this.columns * this.frameWidth, frame % this.columns * this.frameHeight, this.frameWidth, this.frameHeight, transform, x, y, anchor);
        }
    }
}
