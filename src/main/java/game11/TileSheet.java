package game11;

import javax.microedition.lcdui.Image;

/**
 * Tile-sheet image wrapper.
 *
 * Sheets are loaded from the "/x{scale}" resource variant that matches the
 * current scale factor.
 */
public final class TileSheet {

    /** Source image. */
    public Image image;
    /** Number of tile columns. */
    public int columns;
    /** Number of tile rows. */
    public int rows;

    /** Compute columns/rows from the currently loaded image. */
    public final void measure() {
        // A null image leaves columns and rows at their previous values.
        if (image != null) {
            columns = tileColumns(image);
            rows = tileRows(image);
        }
    }

    /**
     * Load a sheet from the pre-scaled variant for the current scale factor.
     * The caller supplies the rest of the path after the "/x{scale}" prefix.
     * Returns null if the image could not be loaded.
     */
    public static TileSheet loadScaled(String baseFile) {
        TileSheet t = new TileSheet();
        try {
            // baseFile is appended with no separator, so scale 2 and "/t.png" give "/x2/t.png".
            t.image = Image.createImage("/x" + GameMidlet.scale + baseFile);
        } catch (Exception e) {
            // Any load failure yields null rather than a partly built sheet.
            t = null;
        }
        if (t == null || t.image == null) return null;
        return t;
    }

    /** Load an arbitrary resource path. Returns null if the image could not be loaded. */
    public static TileSheet load(String path) {
        TileSheet t = new TileSheet();
        try {
            t.image = Image.createImage(path);
        } catch (Exception e) {
            t = null;
        }
        if (t == null || t.image == null) return null;
        return t;
    }

    /** Build a sheet from encoded image bytes. */
    public static TileSheet fromBytes(byte[] buf) {
        TileSheet t = new TileSheet();
        // Unlike load and loadScaled, a decode failure here is not caught and reaches the caller.
        t.image = Image.createImage(buf, 0, buf.length);
        return t;
    }

    /** Image width divided by the scale factor. */
    public static int tileColumns(Image im) {
        // Integer division truncates: a 97-pixel-wide image at scale 2 gives 48.
        return im.getWidth() / GameMidlet.scale;
    }

    /** Image height divided by the scale factor. */
    public static int tileRows(Image im) {
        return im.getHeight() / GameMidlet.scale;
    }
}
