/*
 * Cuts a sprite image into equal frames and draws one frame scaled into a destination box.
 * Constructors either take an image or fetch one by id from SpriteCache, then either derive
 * frameCount from the image's scaled size and the frame size or take it as given. draw reads a
 * single vertical strip, while drawIndex and drawOffset read a grid filled column by column, with
 * columns frames down each column. While the model is null each draw method loads it, recomputes
 * the sizes and returns without drawing on that call.
 */
package game19;

public final class SpriteFrames {
    /**
     * Frame size in scaled image pixels, used as the source rectangle size.
     */
    public int width;
    public int height;
    /**
     * Stays at 1 when a constructor returns early because the image is missing.
     */
    public int frameCount = 1;
    /**
     * In grid drawing, the number of frames stacked down each column of tiles, not across a row.
     */
    public int columns = 1;
    /**
     * Whole tile columns that drawOffset skips before indexing.
     */
    private int frameOffset = 0;
    public GameImage model;
    private int modelId = -1;
    /**
     * Set when GameMain.lowGraphics is on; loads then use highResCache with 25000 instead of
     * lowResCache with 24000.
     */
    private boolean highRes = false;
    /**
     * When true, lazy loads derive width and height from the image and frameCount, instead of
     * deriving frameCount from the size.
     */
    private boolean fixedSize = false;

//===================================================================================

    public SpriteFrames(GameImage image, int width, int height) {
        this.model = image;
        this.width = width;
        this.height = height;
        // One vertical strip: a scaled height of 120 and a height of 30 give 4 frames, with
        // columns left at 1.
        this.frameCount = GameImage.scaledHeight(image.image) / height;
    }
//===================================================================================

    public SpriteFrames(GameImage image, int width, int height, byte flag) {
        this.model = image;
        this.width = width;
        this.height = height;
        // Fixed at five frames per column: a scaled width of 100 and a width of 20 give 5 tile
        // columns, times 5, so 25 frames.
        this.columns = 5;
        this.frameCount = GameImage.scaledWidth(this.model.image) / width * this.columns;
    }
//===================================================================================

    public SpriteFrames(int modelId, int width, int height) {
        this.modelId = modelId;
        this.width = width;
        this.height = height;
        this.model = loadModel();
        // With no image, frameCount and columns keep their default of 1.
        if (this.model == null || this.model.image == null) {
            return;
        }
        this.frameCount = GameImage.scaledHeight(this.model.image) / height;
        this.columns = this.frameCount;
    }
//===================================================================================

    public SpriteFrames(GameImage image, int count) {
        this.model = image;
        this.frameCount = count;
        this.columns = this.frameCount;
        // Each frame spans the full image width, and the height is split into count equal rows.
        width = GameImage.scaledWidth(this.model.image);
        height = GameImage.scaledHeight(this.model.image) / count;
    }
//===================================================================================

    public SpriteFrames(int modelId, int frameCount) {
        this.modelId = modelId;
        this.frameCount = frameCount;
        this.columns = this.frameCount;
        this.model = loadModel();
        this.fixedSize = true;
        if (this.model == null || this.model.image == null) {
            return;
        }
        width = GameImage.scaledWidth(this.model.image);
        height = GameImage.scaledHeight(this.model.image) / frameCount;
    }
//===================================================================================

    public SpriteFrames(int modelId, int highWidth, int highHeight, int width, int height) {
        this.modelId = modelId;
        // With lowGraphics on, the later width and height pair is used and highRes is set, which
        // also switches loadModel to the high-res cache.
        if (GameMain.lowGraphics) {
            this.width = width;
            this.height = height;
            highRes = true;
        } else {
            this.width = highWidth;
            this.height = highHeight;
        }
        this.model = loadModel();
        if (this.model == null || this.model.image == null) {
            return;
        }
        frameCount = GameImage.scaledHeight(this.model.image) / this.height;
        this.columns = this.frameCount;
    }
//===================================================================================

    public SpriteFrames(int modelId, int width, int height, int columns) {
        this.configure(modelId, width, height, columns);
    }
//===================================================================================

    public SpriteFrames(GameImage image, int modelId, int width, int height) {
        this.modelId = modelId;
        this.width = width;
        this.height = height;
        this.columns = 1;
        this.model = image;
        if (this.model == null || this.model.image == null) {
            return;
        }
        // A horizontal strip: frames are counted along the width while columns stays 1; the given
        // image is used and modelId is only stored.
        this.frameCount = GameImage.scaledWidth(this.model.image) / width;
    }
//===================================================================================

    public SpriteFrames(int modelId, int width, int height, byte columns, byte frameOffset) {
        // Stored before configure so drawOffset can apply it.
        this.frameOffset = frameOffset;
        this.configure(modelId, width, height, columns);
    }
//===================================================================================

    private void configure(int modelId, int width, int height, int columns) {
        this.modelId = modelId;
        this.width = width;
        this.height = height;
        this.columns = columns;
        this.model = loadModel();
        if (this.model == null || this.model.image == null) {
            return;
        }
        // Tile columns across times frames per column: a scaled width of 100, a width of 20 and 4
        // columns give 20 frames.
        this.frameCount = GameImage.scaledWidth(this.model.image) / width * columns;
    }
//===================================================================================

    public SpriteFrames(int modelId, int highWidth, int highHeight, int width, int height, int columns) {
        this.modelId = modelId;
        if (GameMain.lowGraphics) {
            this.width = width;
            this.height = height;
            highRes = true;
        } else {
            this.width = highWidth;
            this.height = highHeight;
        }
        this.columns = columns;
        this.model = this.loadModel();
        if (this.model == null || this.model.image == null) {
            return;
        }
        this.frameCount = GameImage.scaledWidth(this.model.image) / this.width * columns;
    }
//===================================================================================

    // The first call without a loaded model only loads it and draws nothing.
    public final void draw(int index, int dstY, int dstW, int dstX, int dstH, ScreenGraphics g) {
        if (model == null) {
            model = loadModel();
            if (model == null || model.image == null) {
                return;
            }
            if (this.fixedSize) {
                width = GameImage.scaledWidth(this.model.image);
                height = GameImage.scaledHeight(model.image) / this.frameCount;
            } else {
                // A non-fixed lazy load here recounts frames down a single strip and sets columns
                // to match.
                this.frameCount = GameImage.scaledHeight(model.image) / this.height;
                this.columns = this.frameCount;
            }
            return;
        } else if (index < 0 || index >= this.frameCount) {
            return;
        }
        // Source rectangle at x 0, y index × height, scaled to dstW × dstH at dstX, dstY; the
        // parameters list dstY before dstX.
        g.drawRegion(this.model, 0, index * this.height, this.width, height, dstX, dstY, dstW, dstH);
    }
//===================================================================================

    public final GameImage getModel() {
        // Unlike loadModel, stores the looked-up image so later calls return it without another
        // cache lookup.
        if (model != null) {
            return model;
        }
        if (highRes) {
            model = SpriteCache.get((short) modelId, SpriteCache.highResCache, (short) 25000).image;
        } else {
            model = SpriteCache.get((short) modelId, SpriteCache.lowResCache, (short) 24000).image;
        }
        return model;
    }
//===================================================================================

    private GameImage loadModel() {
        if (this.highRes) {
            return SpriteCache.get((short) modelId, SpriteCache.highResCache, (short) 25000).image;
        }
        return SpriteCache.get((short) modelId, SpriteCache.lowResCache, (short) 24000).image;
    }
//===================================================================================

    public final void drawOffset(int index, int dstY, int dstW, int dstX, int dstH, ScreenGraphics g) {
        // Shifts by whole tile columns: frameOffset 2 with columns 5 turns index 1 into 11.
        int i5 = index + frameOffset * columns;
        if (this.model == null) {
            this.model = this.loadModel();
            if (this.model == null || this.model.image == null) {
                return;
            }
            if (this.fixedSize) {
                this.width = GameImage.scaledWidth(this.model.image);
                this.height = GameImage.scaledHeight(this.model.image) / frameCount;
            } else {
                // A grid lazy load recounts frames from the number of tile columns across the
                // width.
                this.frameCount = GameImage.scaledWidth(this.model.image) / this.width * this.columns;
            }
            return;
        } else if (i5 < 0 || i5 >= this.frameCount) {
            return;
        }
        // Tile origin is x = (i5 / columns) × width and y = (i5 % columns) × height; with columns
        // 5, width 20, height 30 and i5 11 that gives x 40, y 30.
        g.drawRegion(model, i5 / columns * width, i5 % columns * height, width, height, dstX, dstY, dstW, dstH);
    }
//===================================================================================

    public final void drawIndex(int index, int dstY, int dstW, int dstX, int dstH, ScreenGraphics g) {
        // Same lazy load and grid lookup as drawOffset, but without the frameOffset shift.
        if (this.model == null) {
            this.model = this.loadModel();
            if (this.model == null || this.model.image == null) {
                return;
            }
            if (this.fixedSize) {
                this.width = GameImage.scaledWidth(this.model.image);
                this.height = GameImage.scaledHeight(this.model.image) / this.frameCount;
            } else {
                this.frameCount = GameImage.scaledWidth(this.model.image) / this.width * this.columns;
            }
            return;
        } else if (index < 0 || index >= this.frameCount) {
            return;
        }
        g.drawRegion(this.model, index / columns * width, index % columns * height, width, height, dstX, dstY, dstW, dstH);
    }
}
