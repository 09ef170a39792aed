package game18;

/**
 * Represents a sequence of animation frames from a sprite sheet.
 *
 * Manages loading frame images from a ScalableImage or SpriteCache,
 * tracking the total frame count, and drawing individual frames
 * to a rendering canvas.
 */
public final class FrameSequence {

    /** Total number of frames in the sequence */
    public int frameCount;

    /** Width of each frame in pixels */
    public int frameWidth;

    /** Height of each frame in pixels */
    public int frameHeight;

    /** Grid column count for wrapped sprite sheets */
    public int columns;

    /** Frame offset in rows; drawWrapped adds offset * columns to the index */
    private int offset;

    /** The backing sprite image; loaded on demand if not provided */
    public ScalableImage source;

    /** Archive ID for loading the sprite, or -1 if none */
    private int archiveId;

    /** Whether to load from the high-detail (HD) cache or normal cache */
    private boolean highDetail;

    /** Whether frame width and height are taken from the image once it is loaded */
    private boolean lazyLoad;

    /**
     * Creates a FrameSequence from a loaded image with explicit frame size.
     * The frame count is computed from the image height.
     *
     * @param source      the sprite image
     * @param frameWidth  width of each frame in pixels
     * @param frameHeight height of each frame in pixels
     */
    public FrameSequence(ScalableImage source, int frameWidth, int frameHeight) {
        archiveId = -1;
        highDetail = false;
        lazyLoad = false;
        offset = 0;
        columns = 1;
        frameCount = 1;
        this.source = source;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        frameCount = ScalableImage.getScaledHeight(source.image) / frameHeight;
    }

    /**
     * Creates a FrameSequence from a loaded image laid out in five columns.
     *
     * @param source      the sprite image
     * @param frameWidth  width of each frame in pixels
     * @param frameHeight height of each frame in pixels
     * @param layout      selects the five-column layout; its value is not used
     */
    public FrameSequence(ScalableImage source, int frameWidth, int frameHeight, byte layout) {
        archiveId = -1;
        highDetail = false;
        lazyLoad = false;
        offset = 0;
        columns = 1;
        frameCount = 1;
        this.source = source;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        columns = 5;
        frameCount = ScalableImage.getScaledWidth(this.source.image) / frameWidth * 5;
    }

    /**
     * Creates a FrameSequence where frameWidth and frameHeight are computed
     * from the source image's dimensions divided by frameCount.
     *
     * @param source     the sprite image
     * @param frameCount total number of frames in the sequence
     */
    public FrameSequence(ScalableImage source, int frameCount) {
        archiveId = -1;
        highDetail = false;
        lazyLoad = false;
        offset = 0;
        columns = 1;
        this.frameCount = 1;
        this.source = source;
        this.frameCount = frameCount;
        columns = this.frameCount;
        frameWidth = ScalableImage.getScaledWidth(this.source.image);
        frameHeight = ScalableImage.getScaledHeight(this.source.image) / frameCount;
    }

    /**
     * Creates a FrameSequence that loads its source image from the sprite
     * cache; the frame size is taken from the image, now or once it is loaded.
     *
     * @param archiveId  archive ID to load the sprite from
     * @param frameCount total number of frames in the sequence
     */
    public FrameSequence(int archiveId, int frameCount) {
        this.archiveId = -1;
        highDetail = false;
        lazyLoad = false;
        offset = 0;
        columns = 1;
        this.frameCount = 1;
        this.archiveId = archiveId;
        this.frameCount = frameCount;
        columns = this.frameCount;
        source = loadSource();
        lazyLoad = true;

        if (source != null && source.image != null) {
            frameWidth = ScalableImage.getScaledWidth(source.image);
            frameHeight = ScalableImage.getScaledHeight(source.image) / frameCount;
        }
    }

    /**
     * Creates a FrameSequence that loads its source image from the
     * sprite cache, using explicit frame dimensions.
     * The frame count is computed from the image height when the image is available.
     *
     * @param archiveId   archive ID to load the sprite from
     * @param frameWidth  width of each frame in pixels
     * @param frameHeight height of each frame in pixels
     */
    public FrameSequence(int archiveId, int frameWidth, int frameHeight) {
        this.archiveId = -1;
        highDetail = false;
        lazyLoad = false;
        offset = 0;
        columns = 1;
        frameCount = 1;
        this.archiveId = archiveId;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        source = loadSource();

        if (source != null && source.image != null) {
            frameCount = ScalableImage.getScaledHeight(source.image) / frameHeight;
            columns = frameCount;
        }
    }

    /**
     * Creates a FrameSequence that selects normal or high-detail dimensions
     * based on the current graphics setting, and loads the image.
     *
     * @param archiveId        archive ID to load the sprite from
     * @param normalFrameWidth width of each frame in normal mode
     * @param normalFrameHeight height of each frame in normal mode
     * @param hdFrameWidth     width of each frame in high-detail mode
     * @param hdFrameHeight    height of each frame in high-detail mode
     */
    public FrameSequence(int archiveId, int normalFrameWidth, int normalFrameHeight,
                         int hdFrameWidth, int hdFrameHeight) {
        this.archiveId = -1;
        highDetail = false;
        lazyLoad = false;
        offset = 0;
        columns = 1;
        frameCount = 1;
        this.archiveId = archiveId;

        if (MainCanvas.lowGraphic) {
            frameWidth = hdFrameWidth;
            frameHeight = hdFrameHeight;
            highDetail = true;
        } else {
            frameWidth = normalFrameWidth;
            frameHeight = normalFrameHeight;
        }

        source = loadSource();
        if (source != null && source.image != null) {
            frameCount = ScalableImage.getScaledHeight(source.image) / frameHeight;
            columns = frameCount;
        }
    }

    /**
     * Creates a FrameSequence from explicit dimensions, loading the source image.
     *
     * @param archiveId    archive ID to load the sprite from
     * @param frameWidth   width of each frame in pixels
     * @param frameHeight  height of each frame in pixels
     * @param columns      number of columns in the sprite grid
     */
    public FrameSequence(int archiveId, int frameWidth, int frameHeight, int columns) {
        this.archiveId = -1;
        highDetail = false;
        lazyLoad = false;
        offset = 0;
        this.columns = 1;
        frameCount = 1;
        setup(archiveId, frameWidth, frameHeight, columns);
    }

    /**
     * Creates a FrameSequence from an already-loaded image and an archive reference.
     *
     * @param source       pre-loaded sprite image
     * @param archiveId    archive ID (stored for later loading)
     * @param frameWidth   width of each frame in pixels
     * @param frameHeight  height of each frame in pixels
     */
    public FrameSequence(ScalableImage source, int archiveId,
                         int frameWidth, int frameHeight) {
        this.archiveId = -1;
        highDetail = false;
        lazyLoad = false;
        offset = 0;
        columns = 1;
        frameCount = 1;
        this.archiveId = archiveId;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        columns = 1;
        this.source = source;

        if (this.source != null && this.source.image != null) {
            frameCount = ScalableImage.getScaledWidth(this.source.image) / frameWidth;
        }
    }

    /**
     * Creates a FrameSequence with explicit dimensions, columns, and row offset.
     *
     * @param archiveId    archive ID to load the sprite from
     * @param frameWidth   width of each frame in pixels
     * @param frameHeight  height of each frame in pixels
     * @param columns      number of columns in the sprite grid
     * @param offset       row offset added to frame indices by drawWrapped
     */
    public FrameSequence(int archiveId, int frameWidth, int frameHeight,
                         byte columns, byte offset) {
        this.archiveId = -1;
        highDetail = false;
        lazyLoad = false;
        this.offset = 0;
        this.columns = 1;
        frameCount = 1;
        this.offset = offset;
        setup(archiveId, frameWidth, frameHeight, columns);
    }

    /**
     * Internal setup helper that configures frame parameters after construction.
     * Computes frameCount from the source image dimensions.
     *
     * @param archiveId    archive ID to load the sprite from
     * @param frameWidth   width of each frame in pixels
     * @param frameHeight  height of each frame in pixels
     * @param columns      number of columns in the sprite grid
     */
    private void setup(int archiveId, int frameWidth, int frameHeight, int columns) {
        this.archiveId = archiveId;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.columns = columns;
        source = loadSource();

        if (source != null && source.image != null) {
            frameCount = ScalableImage.getScaledWidth(source.image) / frameWidth * columns;
        }
    }

    /**
     * Creates a FrameSequence that selects normal or high-detail dimensions
     * based on the current graphics setting, and loads the source image.
     *
     * @param archiveId          archive ID to load the sprite from
     * @param normalFrameWidth   width of each frame in normal mode
     * @param normalFrameHeight  height of each frame in normal mode
     * @param hdFrameWidth       width of each frame in high-detail mode
     * @param hdFrameHeight      height of each frame in high-detail mode
     * @param columns            number of columns in the sprite grid
     */
    public FrameSequence(int archiveId, int normalFrameWidth, int normalFrameHeight,
                         int hdFrameWidth, int hdFrameHeight, int columns) {
        this.archiveId = -1;
        highDetail = false;
        lazyLoad = false;
        offset = 0;
        this.columns = 1;
        frameCount = 1;
        this.archiveId = archiveId;

        if (MainCanvas.lowGraphic) {
            frameWidth = hdFrameWidth;
            frameHeight = hdFrameHeight;
            highDetail = true;
        } else {
            frameWidth = normalFrameWidth;
            frameHeight = normalFrameHeight;
        }

        this.columns = columns;
        source = loadSource();
        if (source != null && source.image != null) {
            frameCount = ScalableImage.getScaledWidth(source.image) / frameWidth * columns;
        }
    }

    /**
     * Draws a single linear frame (tile in a vertical strip) to the canvas.
     * If the source image is missing, loads it instead of drawing.
     *
     * @param frameIndex  the frame index (0-based)
     * @param x           screen X position
     * @param y           screen Y position
     * @param width       value passed to the canvas before the position
     * @param height      value passed to the canvas after the position
     * @param canvas      the drawing surface
     */
    public final void drawFrame(int frameIndex, int x, int y, int width, int height,
                                Canvas2D canvas) {
        if (source == null) {
            source = loadSource();
            if (source != null && source.image != null) {
                if (lazyLoad) {
                    frameWidth = ScalableImage.getScaledWidth(source.image);
                    frameHeight = ScalableImage.getScaledHeight(source.image) / frameCount;
                } else {
                    frameCount = ScalableImage.getScaledHeight(source.image) / frameHeight;
                    columns = frameCount;
                }
            }
        } else if (frameIndex >= 0 && frameIndex < frameCount) {
            canvas.drawRegion(source, 0, frameIndex * frameHeight, frameWidth, frameHeight,
                    width, x, y, height);
        }
    }

    /**
     * Returns the source sprite image, loading it from the sprite cache if necessary.
     *
     * @return the source ScalableImage
     */
    public final ScalableImage getSource() {
        return source != null ? source : (highDetail
                ? (source = SpriteCache.getSprite((short) archiveId, SpriteCache.sprites25000, (short) 25000).image)
                : (source = SpriteCache.getSprite((short) archiveId, SpriteCache.sprites24000, (short) 24000).image));
    }

    /**
     * Loads the source image from the sprite cache based on highDetail flag.
     */
    private ScalableImage loadSource() {
        return highDetail
                ? SpriteCache.getSprite((short) archiveId, SpriteCache.sprites25000, (short) 25000).image
                : SpriteCache.getSprite((short) archiveId, SpriteCache.sprites24000, (short) 24000).image;
    }

    /**
     * Draws a wrapped frame (grid-based sprite sheet) to the canvas.
     * The offset field adds a row offset to the frame index before lookup.
     *
     * @param frameIndex  the logical frame index (0-based, before offset)
     * @param x           screen X position
     * @param y           screen Y position
     * @param width       value passed to the canvas before the position
     * @param height      value passed to the canvas after the position
     * @param canvas      the drawing surface
     */
    public final void drawWrapped(int frameIndex, int x, int y, int width, int height,
                                  Canvas2D canvas) {
        int effectiveIndex = frameIndex + offset * columns;
        if (source == null) {
            source = loadSource();
            if (source != null && source.image != null) {
                if (lazyLoad) {
                    frameWidth = ScalableImage.getScaledWidth(source.image);
                    frameHeight = ScalableImage.getScaledHeight(source.image) / frameCount;
                } else {
                    frameCount = ScalableImage.getScaledWidth(source.image) / frameWidth * columns;
                }
            }
        } else if (effectiveIndex >= 0 && effectiveIndex < frameCount) {
            canvas.drawRegion(source,
                    effectiveIndex / columns * frameWidth,
                    effectiveIndex % columns * frameHeight,
                    frameWidth, frameHeight,
                    width, x, y, height);
        }
    }

    /**
     * Draws a frame using interleaved (column-major) indexing.
     * Similar to drawWrapped but without the offset.
     *
     * @param frameIndex  the frame index (0-based, interleaved)
     * @param x           screen X position
     * @param y           screen Y position
     * @param width       value passed to the canvas before the position
     * @param height      value passed to the canvas after the position
     * @param canvas      the drawing surface
     */
    public final void drawIndexed(int frameIndex, int x, int y, int width, int height,
                                  Canvas2D canvas) {
        if (source == null) {
            source = loadSource();
            if (source != null && source.image != null) {
                if (lazyLoad) {
                    frameWidth = ScalableImage.getScaledWidth(source.image);
                    frameHeight = ScalableImage.getScaledHeight(source.image) / frameCount;
                } else {
                    frameCount = ScalableImage.getScaledWidth(source.image) / frameWidth * columns;
                }
            }
        } else if (frameIndex >= 0 && frameIndex < frameCount) {
            canvas.drawRegion(source,
                    frameIndex / columns * frameWidth,
                    frameIndex % columns * frameHeight,
                    frameWidth, frameHeight,
                    width, x, y, height);
        }
    }
}
