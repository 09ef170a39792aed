/*
 * Describes a sprite sheet cut into equal frames of width by height and draws one frame at a time.
 * The image is either given or fetched by sprite id through ImageLoader, from highResImages when
 * highRes is set and normalImages otherwise. When the image is null, each draw method loads it,
 * recomputes sizes and returns without drawing on that call. draw reads frames from one vertical
 * strip, while drawFrame and drawWithOffset read a grid that fills each column of columns frames
 * top to bottom before moving right. frameCount bounds every draw, and frames outside 0 to
 * frameCount-1 are skipped silently.
 */
package game20;

public final class SpriteFrames {

    public int width;
    public int height;
    public Picture image;
    /**
     * Number of drawable frames. Every constructor starts it at 1 and sizes it from the image when
     * one is present.
     */
    public int frameCount;
    /**
     * Frames per grid column, that is, rows. When it equals frameCount, the grid is a single
     * vertical strip.
     */
    public int columns;
    /**
     * Added in whole columns to the frame index by drawWithOffset.
     */
    private int frameOffset;
    private int spriteId;
    /**
     * Selects highResImages. It is set only when MainCanvas.lowGraphic is true at construction.
     */
    private boolean highRes;
    /**
     * Makes lazy loading derive width and height from frameCount, instead of frameCount from the
     * sizes.
     */
    private boolean autoSize;

    /**
     * Builds a vertical strip from a given image: frameCount is image height over frame height, so
     * 96 over 32 gives 3 and leftover rows are ignored.
     */
    public SpriteFrames(final Picture ch, final int n, final int n2) {
        this.frameCount = 1;
        this.columns = 1;
        this.spriteId = -1;
        this.highRes = false;
        this.autoSize = false;
        this.frameOffset = 0;
        this.image = ch;
        this.width = n;
        this.height = n2;
        this.frameCount = Picture.heightOf(this.image.image) / n2;
    }

    /**
     * The byte argument only selects this overload. columns is fixed at 5 and frameCount is
     * columns across times 5, so an 80-wide image with width 16 gives 25.
     */
    public SpriteFrames(final Picture ch, final int width, final int height, final byte b) {
        this.frameCount = 1;
        this.columns = 1;
        this.spriteId = -1;
        this.highRes = false;
        this.autoSize = false;
        this.frameOffset = 0;
        this.image = ch;
        this.width = width;
        this.height = height;
        this.columns = 5;
        this.frameCount = Picture.widthOf(this.image.image) / width * this.columns;
    }

    /**
     * If loadImage returns null the counts stay at 1, and the draw methods try loading again on
     * their next call.
     */
    public SpriteFrames(final int n, final int width, final int height) {
        this.frameCount = 1;
        this.columns = 1;
        this.spriteId = -1;
        this.highRes = false;
        this.autoSize = false;
        this.frameOffset = 0;
        this.spriteId = n;
        this.width = width;
        this.height = height;
        this.image = this.loadImage();
        if (this.image == null || this.image.image == null) {
            return;
        }
        this.frameCount = Picture.heightOf(this.image.image) / height;
        // Setting columns to frameCount makes drawFrame's grid math put every frame in the first
        // column.
        this.columns = this.frameCount;
    }

    /**
     * The frame count is given and the frame size derived: a 32x128 image with 4 frames gives
     * 32x32 frames.
     */
    public SpriteFrames(final Picture ch, final int frames) {
        this.frameCount = 1;
        this.columns = 1;
        this.spriteId = -1;
        this.highRes = false;
        this.autoSize = false;
        this.frameOffset = 0;
        this.image = ch;
        this.frameCount = frames;
        this.columns = this.frameCount;
        this.width = Picture.widthOf(this.image.image);
        this.height = Picture.heightOf(this.image.image) / frames;
    }

    public SpriteFrames(final int n, final int frames) {
        this.frameCount = 1;
        this.columns = 1;
        this.spriteId = -1;
        this.highRes = false;
        this.autoSize = false;
        this.frameOffset = 0;
        this.spriteId = n;
        this.frameCount = frames;
        this.columns = this.frameCount;
        this.image = this.loadImage();
        // autoSize is set even when the load fails, so a later lazy load in a draw method derives
        // the size from frameCount.
        this.autoSize = true;
        if (this.image == null || this.image.image == null) {
            return;
        }
        this.width = Picture.widthOf(this.image.image);
        this.height = Picture.heightOf(this.image.image) / frames;
    }

    /**
     * When MainCanvas.lowGraphic is true, the second size pair is used and images come from the
     * high-res set; frameCount follows the chosen height.
     */
    public SpriteFrames(final int n, final int width, final int height, final int width2, final int height2) {
        this.frameCount = 1;
        this.columns = 1;
        this.spriteId = -1;
        this.highRes = false;
        this.autoSize = false;
        this.frameOffset = 0;
        this.spriteId = n;
        if (MainCanvas.lowGraphic) {
            this.width = width2;
            this.height = height2;
            this.highRes = true;
        }
        else {
            this.width = width;
            this.height = height;
        }
        this.image = this.loadImage();
        if (this.image == null || this.image.image == null) {
            return;
        }
        this.frameCount = Picture.heightOf(this.image.image) / this.height;
        this.columns = this.frameCount;
    }

    public SpriteFrames(final int n, final int n2, final int n3, final int n4) {
        this.frameCount = 1;
        this.columns = 1;
        this.spriteId = -1;
        this.highRes = false;
        this.autoSize = false;
        this.frameOffset = 0;
        this.configure(n, n2, n3, n4);
    }

    /**
     * Setting columns to 1 makes the grid a horizontal strip, with frame n at x = n * width and y
     * = 0.
     */
    public SpriteFrames(final Picture image, final int spriteId, final int width, final int height) {
        this.frameCount = 1;
        this.columns = 1;
        this.spriteId = -1;
        this.highRes = false;
        this.autoSize = false;
        this.frameOffset = 0;
        this.spriteId = spriteId;
        this.width = width;
        this.height = height;
        this.columns = 1;
        this.image = image;
        if (this.image == null || this.image.image == null) {
            return;
        }
        this.frameCount = Picture.widthOf(this.image.image) / width;
    }

    /**
     * A grid like configure's, plus a column offset that drawWithOffset adds to every frame index.
     */
    public SpriteFrames(final int spriteId, final int width, final int height, final byte b, final byte b2) {
        this.frameCount = 1;
        this.columns = 1;
        this.spriteId = -1;
        this.highRes = false;
        this.autoSize = false;
        this.frameOffset = 0;
        this.spriteId = spriteId;
        this.width = width;
        this.height = height;
        this.columns = b;
        this.frameOffset = b2;
        this.image = this.loadImage();
        if (this.image == null || this.image.image == null) {
            return;
        }
        this.frameCount = Picture.widthOf(this.image.image) / width * this.columns;
    }

    /**
     * Grid layout: frameCount is whole columns across times columns. A 64-wide image with width 16
     * and 5 per column gives 20.
     */
    private void configure(final int n, final int width, final int height, final int columns) {
        this.spriteId = n;
        this.width = width;
        this.height = height;
        this.columns = columns;
        this.image = this.loadImage();
        if (this.image == null || this.image.image == null) {
            return;
        }
        this.frameCount = Picture.widthOf(this.image.image) / width * columns;
    }

    /**
     * Same as configure, but the size pair is chosen by MainCanvas.lowGraphic as in the five-int
     * constructor above.
     */
    public SpriteFrames(final int n, final int n2, final int n3, final int n4, final int n5, final int n6) {
        this.frameCount = 1;
        this.columns = 1;
        this.spriteId = -1;
        this.highRes = false;
        this.autoSize = false;
        this.frameOffset = 0;
        this.spriteId = n;
        if (MainCanvas.lowGraphic) {
            this.width = n4;
            this.height = n5;
            this.highRes = true;
        }
        else {
            this.width = n2;
            this.height = n3;
        }
        this.columns = n6;
        this.image = this.loadImage();
        if (this.image == null || this.image.image == null) {
            return;
        }
        this.frameCount = Picture.widthOf(this.image.image) / this.width * n6;
    }

    /**
     * Vertical-strip drawing: frame f is copied from (0, f * height) with the given transform to
     * dstX, dstY using anchor.
     */
    public final void draw(final int frame, final int dstX, final int dstY, final int transform, final int anchor, final Painter painter) {
        if (this.image == null) {
            this.image = this.loadImage();
            if (this.image == null || this.image.image == null) {
                return;
            }
            // Returns after sizing, so the call that first loads the image draws nothing.
            if (this.autoSize) {
                this.width = Picture.widthOf(this.image.image);
                this.height = Picture.heightOf(this.image.image) / this.frameCount;
                return;
            }
            // Without autoSize this branch assumes the strip layout and overwrites columns with
            // frameCount.
            this.frameCount = Picture.heightOf(this.image.image) / this.height;
            this.columns = this.frameCount;
            return;
        }
        else {
            if (frame >= 0 && frame < this.frameCount) {
                painter.drawRegion(this.image, 0, frame * this.height, this.width, this.height, transform, dstX, dstY, anchor);
            }
            return;
        }
    }

    /**
     * Loads and caches the image on first use, but unlike the draw methods it leaves width, height
     * and frameCount unchanged.
     */
    public final Picture getImage() {
        if (this.image != null) {
            return this.image;
        }
        if (this.highRes) {
            this.image = ImageLoader.get((short)this.spriteId, ImageLoader.highResImages, (short)25000).image;
        }
        else {
            this.image = ImageLoader.get((short)this.spriteId, ImageLoader.normalImages, (short)24000).image;
        }
        return this.image;
    }

    /**
     * The fixed short passed after the cache differs between the two sets; this method and
     * getImage are the only places that load images.
     */
    private Picture loadImage() {
        if (this.highRes) {
            return ImageLoader.get((short)this.spriteId, ImageLoader.highResImages, (short)25000).image;
        }
        return ImageLoader.get((short)this.spriteId, ImageLoader.normalImages, (short)24000).image;
    }

    /**
     * Arguments follow draw: n is the frame, n2 and n3 the destination, n4 the transform, n5 the
     * anchor. With columns 4 and frameOffset 2, frame 1 becomes 9 and is read from column 2, row
     * 1.
     */
    public final void drawWithOffset(final int n, final int n2, final int n3, final int n4, final int n5, final Painter painter) {
        final int n6 = n + this.frameOffset * this.columns;
        if (this.image == null) {
            this.image = this.loadImage();
            if (this.image == null || this.image.image == null) {
                return;
            }
            if (this.autoSize) {
                this.width = Picture.widthOf(this.image.image);
                this.height = Picture.heightOf(this.image.image) / this.frameCount;
                return;
            }
            this.frameCount = Picture.widthOf(this.image.image) / this.width * this.columns;
            return;
        }
        else {
            if (n6 >= 0 && n6 < this.frameCount) {
                // Source x is the column times width, and source y is the row within that column
                // times height.
                painter.drawRegion(this.image, n6 / this.columns * this.width, n6 % this.columns * this.height, this.width, this.height, n4, n2, n3, n5);
            }
            return;
        }
    }

    /**
     * Uses the same grid lookup as drawWithOffset without the offset. With columns 5 and 16x16
     * frames, frame 7 is read from (16, 32).
     */
    public final void drawFrame(final int n, final int n2, final int n3, final int n4, final int n5, final Painter painter) {
        if (this.image == null) {
            this.image = this.loadImage();
            if (this.image == null || this.image.image == null) {
                return;
            }
            if (this.autoSize) {
                this.width = Picture.widthOf(this.image.image);
                this.height = Picture.heightOf(this.image.image) / this.frameCount;
                return;
            }
            // The lazy load recomputes the grid count, whereas draw assumes a strip.
            this.frameCount = Picture.widthOf(this.image.image) / this.width * this.columns;
            return;
        }
        else {
            if (n >= 0 && n < this.frameCount) {
                painter.drawRegion(this.image, n / this.columns * this.width, n % this.columns * this.height, this.width, this.height, n4, n2, n3, n5);
            }
            return;
        }
    }
}
