package unnamed;

import javax.microedition.lcdui.Image;

/** Wrapper around a {@link Image} with cached dimensions. */
public final class GameImage {
    /** Underlying MIDP image. */
    public Image image;

    /** Width after scaling applied by {@link #scaledWidth(Image)}. */
    public int width;

    /** Height after scaling applied by {@link #scaledHeight(Image)}. */
    public int height;

    /** Caches the scaled dimensions. */
    public final void measure() {
        // With a null image, the previous width and height are kept. The loaders never call this,
        // so width and height stay 0 until it is called.
        if (image != null) {
            width = scaledWidth(image);
            height = scaledHeight(image);
        }
    }

    /** Loads the pre-scaled asset {@code /x<scale><path>};
     *  returns null if it cannot be loaded. */
    public static GameImage loadScaled(String path) {
        GameImage img = new GameImage();
        try {
            // With scale 2, "/eff/n2.png" resolves to "/x2/eff/n2.png". Any load exception is
            // swallowed and turned into a null return.
            img.image = Image.createImage("/x" + Painter.scale + path);
        } catch (Exception e) {}
        if (img.image == null) {
            return null;
        }
        return img;
    }

    /** Creates a {@link GameImage} from a resource path; returns null on failure. */
    public static GameImage load(String path) {
        GameImage img = new GameImage();
        try {
            img.image = Image.createImage(path);
        } catch (Exception e) {}
        if (img.image == null) {
            return null;
        }
        return img;
    }

    /** Decodes image bytes and gives a {@link GameImage}. */
    public static GameImage fromBytes(byte[] data) {
        GameImage img = new GameImage();
        // Unlike the loaders, this does not catch anything, so undecodable or null data throws to
        // the caller.
        img.image = Image.createImage(data, 0, data.length);
        return img;
    }

    /** {@link Image#getWidth()} divided by {@link Painter#scale}. */
    public static int scaledWidth(Image image) {
        // Integer division: a 100-pixel image at scale 3 gives 33. A scale of 0 throws
        // ArithmeticException.
        return image.getWidth() / Painter.scale;
    }

    /** {@link Image#getHeight()} divided by {@link Painter#scale}. */
    public static int scaledHeight(Image image) {
        return image.getHeight() / Painter.scale;
    }
}
