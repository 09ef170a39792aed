package game23;

/**
 * Sprite sheet split into equally sized tiles, loaded lazily from the sprite cache.
 */
public final class SpriteSheet {

    /** Width of each tile in pixels. */
    public int tileWidth;
    /** Height of each tile in pixels. */
    public int tileHeight;
    /** Total number of tile frames in the sheet. */
    public int tileCount = 1;
    /** Number of frames stacked in each column. */
    public int columns = 1;
    /** The sprite loaded from SpriteCache. */
    public LoadedImage sprite;
    /** Sprite cache ID. */
    private int spriteId = -1;
    /** Whether the sprite is fetched from the secondary cache. */
    private boolean highRes = false;
    /** Whether the tile size is derived from the image and a fixed tile count. */
    private boolean fixedCount = false;
    /** Frame offset, counted in whole columns. */
    private int frameOffset = 0;

    /** Load a sprite and compute tile layout from parameters. */
    public SpriteSheet(int spriteSheetId, int columnWidth, int rowHeight) {
        spriteId = spriteSheetId;
        tileWidth = columnWidth;
        tileHeight = rowHeight;
        sprite = loadSprite();
        if (sprite != null && sprite.image != null) {
            tileCount = LoadedImage.scaledHeight(sprite.image) / rowHeight;
            columns = tileCount;
        }
    }

    /** Wrap an already loaded image as a vertical strip of tiles. */
    public SpriteSheet(LoadedImage img, int w, int h) {
        sprite = img;
        tileWidth = w;
        tileHeight = h;
        tileCount = LoadedImage.scaledHeight(img.image) / h;
    }

    /** Wrap an already loaded image laid out with 5 frames per column. */
    public SpriteSheet(LoadedImage img, int w, int h, byte ignored) {
        sprite = img;
        tileWidth = w;
        tileHeight = h;
        columns = 5;
        tileCount = (LoadedImage.scaledWidth(img.image) / w) * columns;
    }

    /** Load a sprite, using the alternate tile size and cache when low graphics are on. */
    public SpriteSheet(int spriteSheetId, int columnWidth, int rowHeight, int lowColumnWidth, int lowRowHeight) {
        spriteId = spriteSheetId;
        if (GameCanvas.lowGraphics) {
            tileWidth = lowColumnWidth;
            tileHeight = lowRowHeight;
            highRes = true;
        } else {
            tileWidth = columnWidth;
            tileHeight = rowHeight;
        }
        sprite = loadSprite();
        if (sprite != null && sprite.image != null) {
            tileCount = LoadedImage.scaledHeight(sprite.image) / tileHeight;
            columns = tileCount;
        }
    }

    /** Wrap an already loaded image split vertically into a given number of tiles. */
    public SpriteSheet(LoadedImage img, int count) {
        sprite = img;
        tileCount = count;
        columns = tileCount;
        tileWidth = LoadedImage.scaledWidth(sprite.image);
        tileHeight = LoadedImage.scaledHeight(sprite.image) / count;
    }

    /** Load a sprite split vertically into a given number of tiles. */
    public SpriteSheet(int spriteSheetId, int count) {
        spriteId = spriteSheetId;
        tileCount = count;
        columns = tileCount;
        sprite = loadSprite();
        fixedCount = true;
        if (sprite != null && sprite.image != null) {
            tileWidth = LoadedImage.scaledWidth(sprite.image);
            tileHeight = LoadedImage.scaledHeight(sprite.image) / count;
        }
    }

    /** Wrap an already loaded image laid out as a single row of tiles. */
    public SpriteSheet(LoadedImage img, int spriteSheetId, int w, int h) {
        spriteId = spriteSheetId;
        tileWidth = w;
        tileHeight = h;
        columns = 1;
        sprite = img;
        if (sprite != null && sprite.image != null) {
            tileCount = LoadedImage.scaledWidth(sprite.image) / w;
        }
    }

    /** Load a sprite with a fixed number of frames per column and a frame offset. */
    public SpriteSheet(int spriteSheetId, int columnWidth, int rowHeight, byte totalTiles, byte offset) {
        frameOffset = offset;
        spriteId = spriteSheetId;
        tileWidth = columnWidth;
        tileHeight = rowHeight;
        columns = totalTiles;
        sprite = loadSprite();
        if (sprite != null && sprite.image != null) {
            tileCount = (LoadedImage.scaledWidth(sprite.image) / tileWidth) * totalTiles;
        }
    }

    /** Load a sprite with low-graphics override and column count. */
    public SpriteSheet(int spriteSheetId, int columnWidth, int rowHeight,
                       int lowColumnWidth, int lowRowHeight, int totalTiles) {
        spriteId = spriteSheetId;
        if (GameCanvas.lowGraphics) {
            tileWidth = lowColumnWidth;
            tileHeight = lowRowHeight;
            highRes = true;
        } else {
            tileWidth = columnWidth;
            tileHeight = rowHeight;
        }
        columns = totalTiles;
        sprite = loadSprite();
        if (sprite != null && sprite.image != null) {
            tileCount = (LoadedImage.scaledWidth(sprite.image) / tileWidth) * totalTiles;
        }
    }

    /** Load a sprite with a fixed number of frames per column. */
    public SpriteSheet(int spriteSheetId, int columnWidth, int rowHeight, int totalTiles) {
        configure(spriteSheetId, columnWidth, rowHeight, totalTiles);
    }

    /** Internal setup. */
    private void configure(int resId, int columnWidth, int rowHeight, int totalTiles) {
        spriteId = resId;
        tileWidth = columnWidth;
        tileHeight = rowHeight;
        columns = totalTiles;
        sprite = loadSprite();
        if (sprite != null && sprite.image != null) {
            tileCount = (LoadedImage.scaledWidth(sprite.image) / columnWidth) * totalTiles;
        }
    }

    /** Load the sprite from SpriteCache. */
    private LoadedImage loadSprite() {
        if (highRes) {
            return SpriteCache.fetch((short) spriteId, SpriteCache.secondaryCache, (short) 25000).image;
        }
        return SpriteCache.fetch((short) spriteId, SpriteCache.primaryCache, (short) 24000).image;
    }

    /** Draw a tile of the vertical strip at the given index. */
    public final void drawTile(int index, int x, int y, int scale, int flip, ScaledGraphics g) {
        if (sprite == null) {
            sprite = loadSprite();
            if (sprite != null && sprite.image != null) {
                if (fixedCount) {
                    tileWidth = LoadedImage.scaledWidth(sprite.image);
                    tileHeight = LoadedImage.scaledHeight(sprite.image) / tileCount;
                } else {
                    tileCount = LoadedImage.scaledHeight(sprite.image) / tileHeight;
                    columns = tileCount;
                }
            }
            return;
        }
        if (index >= 0 && index < tileCount) {
            g.drawRegion(sprite, 0, index * tileHeight, tileWidth, tileHeight, scale, x, y, flip);
        }
    }

    /** Draw a frame shifted by the frame offset. */
    public final void drawFrame(int frame, int x, int y, int scale, int flip, ScaledGraphics g) {
        int frameOffset_temp = frame + frameOffset * columns;
        if (sprite == null) {
            sprite = loadSprite();
            if (sprite != null && sprite.image != null) {
                if (fixedCount) {
                    tileWidth = LoadedImage.scaledWidth(sprite.image);
                    tileHeight = LoadedImage.scaledHeight(sprite.image) / tileCount;
                } else {
                    tileCount = (LoadedImage.scaledWidth(sprite.image) / tileWidth) * columns;
                }
            }
            return;
        }
        if (frameOffset_temp >= 0 && frameOffset_temp < tileCount) {
            int srcX = (frameOffset_temp / columns) * tileWidth;
            int srcY = (frameOffset_temp % columns) * tileHeight;
            g.drawRegion(sprite, srcX, srcY, tileWidth, tileHeight, scale, x, y, flip);
        }
    }

    /** Draw a frame at the given index without the frame offset. */
    public final void drawIndexed(int index, int x, int y, int scale, int flip, ScaledGraphics g) {
        if (sprite == null) {
            sprite = loadSprite();
            if (sprite != null && sprite.image != null) {
                if (fixedCount) {
                    tileWidth = LoadedImage.scaledWidth(sprite.image);
                    tileHeight = LoadedImage.scaledHeight(sprite.image) / tileCount;
                } else {
                    tileCount = (LoadedImage.scaledWidth(sprite.image) / tileWidth) * columns;
                }
            }
            return;
        }
        if (index >= 0 && index < tileCount) {
            int srcX = (index / columns) * tileWidth;
            int srcY = (index % columns) * tileHeight;
            g.drawRegion(sprite, srcX, srcY, tileWidth, tileHeight, scale, x, y, flip);
        }
    }

    /** Get the raw image. */
    public final LoadedImage getSprite() {
        if (sprite != null) return sprite;
        LoadedImage result;
        if (highRes) {
            result = SpriteCache.fetch((short) spriteId, SpriteCache.secondaryCache, (short) 25000).image;
        } else {
            result = SpriteCache.fetch((short) spriteId, SpriteCache.primaryCache, (short) 24000).image;
        }
        sprite = result;
        return result;
    }
}
