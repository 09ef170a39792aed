/*
 * Slices one sprite-sheet image into equal frames and draws one frame at a time through a Painter.
 * Constructors either take an image or load one by sprite id, from the large archive when
 * low-graphics sizes apply and from the small archive otherwise. Each constructor derives either
 * the frame count or the frame size from the image. draw treats the image as one vertical strip,
 * while drawFrame and drawSequence treat it as a grid filled column by column, columns frames
 * high. Each draw method loads a missing texture on demand and recomputes the sizes instead of
 * drawing on that call.
 */
package game16;

public final class SpriteFrames {

    public int frameWidth;
    public int frameHeight;
    /**
     * Both default to 1 and stay at 1 when a loading constructor gets no image.
     */
    public int frameCount = 1;
    /**
     * Counts the frames stacked down one grid column, not the number of columns: drawFrame takes
     * the row as frame % columns.
     */
    public int columns = 1;
    /**
     * Number of whole columns drawFrame skips before it indexes a frame.
     */
    private int spacing = 0;
    public ScaledImage texture;
    private int spriteId = -1;
    /**
     * Set by the low-graphics constructors; it selects the large archive whenever the texture is
     * loaded.
     */
    private boolean largeArchive = false;
    /**
     * When true, the frame count is fixed and the frame width and height come from the image; when
     * false, the frame size is fixed and the count comes from the image.
     */
    private boolean fixedSize = false;

    /**
     * Vertical strip: a 200-high image with 40-high frames gives 5 frames.
     */
    public SpriteFrames(ScaledImage image, int frameWidth, int frameHeight) {
        this.texture = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.frameCount = ScaledImage.getScaledHeight(this.texture.image) / frameHeight;
    }

    /**
     * Grid five frames high: a 100-wide image with 20-wide frames gives 100 / 20 * 5 = 25 frames.
     */
    public SpriteFrames (ScaledImage image, int frameWidth, int frameHeight, byte gridMarker) {
        this.texture = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.columns = 5;
        this.frameCount = ScaledImage.getScaledWidth(this.texture.image) / frameWidth * 5;
    }

    public SpriteFrames(int spriteId, int frameWidth, int frameHeight) {
        this.spriteId = spriteId;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.texture = this.loadTexture();
        if (this.texture != null && this.texture.image != null) {
            this.frameCount = ScaledImage.getScaledHeight(this.texture.image) / frameHeight;
            this.columns = this.frameCount;
        }
    }

    /**
     * Vertical strip cut into the given number of rows, with each frame taking the full image
     * width.
     */
    public SpriteFrames(ScaledImage image, int rows) {
        this.texture = image;
        this.frameCount = rows;
        this.columns = this.frameCount;
        this.frameWidth = ScaledImage.getScaledWidth(this.texture.image);
        this.frameHeight = ScaledImage.getScaledHeight(this.texture.image) / rows;
    }

    public SpriteFrames(int spriteId, int rows) {
        this.spriteId = spriteId;
        this.frameCount = rows;
        this.columns = frameCount;
        this.texture = this.loadTexture();
        this.fixedSize = true;
        if (this.texture != null && this.texture.image != null) {
            this.frameWidth = ScaledImage.getScaledWidth(this.texture.image);
            this.frameHeight = ScaledImage.getScaledHeight(this.texture.image) / frameCount;
        }

    }

    /**
     * In low graphics the alternate frame size is used, and the large archive is chosen because
     * largeArchive is set before loadTexture runs.
     */
    public SpriteFrames(int spriteId, int frameWidth, int frameHeight, int altWidth, int altHeight) {
        this.spriteId = spriteId;
        if (GameCanvas2.lowGraphic) {
            this.frameWidth = altWidth;
            this.frameHeight = altHeight;
            this.largeArchive = true;
        } else {
            this.frameWidth = frameWidth;
            this.frameHeight = frameHeight;
        }

        this.texture = this.loadTexture();
        if (this.texture != null && this.texture.image != null) {
            this.frameCount = ScaledImage.getScaledHeight(this.texture.image) / this.frameHeight;
            this.columns = this.frameCount;
        }
    }

    public SpriteFrames(int spriteId, int frameWidth, int frameHeight, int columns) {
        this.setup(spriteId, frameWidth, frameHeight, columns);
    }

    /**
     * Horizontal strip with one frame per column, so frameCount is width / frameWidth.
     */
    public SpriteFrames(ScaledImage image, int spriteId, int frameWidth, int frameHeight) {
        this.spriteId = spriteId;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.columns = 1;
        this.texture = image;
        if (this.texture != null && this.texture.image != null) {
            this.frameCount = ScaledImage.getScaledWidth(this.texture.image) / frameWidth;
        }

    }

    public SpriteFrames(int spriteId, int frameWidth, int frameHeight, byte columns, byte spacing) {
        this.spacing = spacing;
        this.setup(spriteId, frameWidth, frameHeight, columns);
    }

    /**
     * Shared by the grid constructors; frameCount stays 1 if no image loads.
     */
    private void setup(int spriteId, int frameWidth, int frameHeight, int columns) {
        this.spriteId = spriteId;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.columns = columns;
        this.texture = this.loadTexture();
        if (this.texture != null && this.texture.image != null) {
            this.frameCount = ScaledImage.getScaledWidth(this.texture.image) / frameWidth * columns;
        }

    }

    public SpriteFrames(int spriteId, int frameWidth, int frameHeight, int altWidth, int altHeight, int columns) {
        this.spriteId = spriteId;
        if (GameCanvas2.lowGraphic) {
            this.frameWidth = altWidth;
            this.frameHeight = altHeight;
            this.largeArchive = true;
        } else {
            this.frameWidth = frameWidth;
            this.frameHeight = frameHeight;
        }

        this.columns = columns;
        this.texture = this.loadTexture();
        if (this.texture != null && this.texture.image != null) {
            this.frameCount = ScaledImage.getScaledWidth(this.texture.image) / this.frameWidth * columns;
        }

    }

    /**
     * A call that finds no texture only loads it and recomputes the sizes; it draws nothing, and
     * drawing starts on the next call. In the variable-count case it also sets columns to
     * frameCount, which changes later drawFrame lookups. The source rectangle starts at x 0 and y
     * frame * frameHeight, and frames out of range are skipped.
     */
    public final void draw(int frame, int x, int y, int transform, int anchor, Painter painter) {
        if (this.texture == null) {
            this.texture = this.loadTexture();
            if (this.texture != null && this.texture.image != null) {
                if (this.fixedSize) {
                    this.frameWidth = ScaledImage.getScaledWidth(this.texture.image);
                    this.frameHeight = ScaledImage.getScaledHeight(this.texture.image) / this.frameCount;
                } else {
                    this.frameCount = ScaledImage.getScaledHeight(this.texture.image) / this.frameHeight;
                    this.columns = this.frameCount;
                }
            }
        } else if (frame >= 0 && frame < this.frameCount) {
            painter.drawRegion(this.texture, 0, frame * this.frameHeight, this.frameWidth, this.frameHeight, transform, x, y, anchor);
        }

    }

    /**
     * Loads and caches the texture the same way loadTexture does, but unlike the draw methods it
     * leaves the frame sizes and count unchanged.
     */
    public final ScaledImage getTexture() {
        if (this.texture != null) {
            return this.texture;
        } else {
            if (this.largeArchive) {
                this.texture = ImageLoader.loadImage((short) this.spriteId, ImageLoader.largeArchive, (short) 25000).image;
            } else {
                this.texture = ImageLoader.loadImage((short) this.spriteId, ImageLoader.smallArchive, (short) 24000).image;
            }
            return this.texture;
        }
    }

    private ScaledImage loadTexture() {
        return this.largeArchive
                ? ImageLoader.loadImage((short) this.spriteId, ImageLoader.largeArchive, (short) 25000).image
                : ImageLoader.loadImage((short) this.spriteId, ImageLoader.smallArchive, (short) 24000).image;
    }

    /**
     * Adds spacing whole columns first: with spacing 2 and columns 5, frame 3 becomes 13 and is
     * drawn from x 2 * frameWidth and y 3 * frameHeight. The range check uses this shifted index.
     */
    public final void drawFrame(int frame, int x, int y, int transform, int anchor, Painter painter) {
        frame += this.spacing * this.columns;
        if (this.texture == null) {
            this.texture = this.loadTexture();
            if (this.texture != null && this.texture.image != null) {
                if (this.fixedSize) {
                    this.frameWidth = ScaledImage.getScaledWidth(this.texture.image);
                    this.frameHeight = ScaledImage.getScaledHeight(this.texture.image) / this.frameCount;
                } else {
                    this.frameCount = ScaledImage.getScaledWidth(this.texture.image) / this.frameWidth * this.columns;
                }
            }
        } else if (frame >= 0 && frame < this.frameCount) {
            painter.drawRegion(this.texture, frame / this.columns * this.frameWidth,  frame % this.columns * this.frameHeight, this.frameWidth,  this.frameHeight,  transform, x, y, anchor);
        }

    }

    /**
     * Uses the same grid lookup as drawFrame without the spacing offset: frame 7 with columns 5
     * reads from x frameWidth and y 2 * frameHeight.
     */
    public final void drawSequence(int frame, int x, int y, int transform, int anchor, Painter painter) {
        if (this.texture == null) {
            this.texture = this.loadTexture();
            if (this.texture != null && this.texture.image != null) {
                if (this.fixedSize) {
                    this.frameWidth = ScaledImage.getScaledWidth(this.texture.image);
                    this.frameHeight = ScaledImage.getScaledHeight(this.texture.image) / this.frameCount;
                } else {
                    this.frameCount = ScaledImage.getScaledWidth(this.texture.image) / this.frameWidth * this.columns;
                }
            }
        } else if (frame >= 0 && frame < this.frameCount) {
            painter.drawRegion(this.texture, frame / this.columns * this.frameWidth, frame % this.columns * this.frameHeight, this.frameWidth, this.frameHeight, transform, x, y, anchor);
        }

    }
}
