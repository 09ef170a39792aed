/*
 * Wraps a MIDP Image and keeps its size in logical units by dividing pixel sizes by
 * ScaledGraphics.scale; loadResource and loadPath return null when an image can't be read.
 */
package game23;

import javax.microedition.lcdui.Image;

public final class LoadedImage {
    public Image image;
    public int width;
    public int height;

    /**
     * The loaders don't call this; for example, a 96-pixel image at scale 2 measures 48.
     */
    public final void measure() {
        if (this.image != null) {
            this.width = scaledWidth(this.image);
            this.height = scaledHeight(this.image);
        }

    }

    // loads from the folder for the current scale, e.g. "/x2/..."
    public static LoadedImage loadResource(String path) {
        LoadedImage bitmap = new LoadedImage();

        try {
            bitmap.image = Image.createImage("/x" + ScaledGraphics.scale + path);
        } catch (Exception ignored) {
        }

        if (bitmap.image == null) {
            return null;
        }
        return bitmap;
    }

    public static LoadedImage loadPath(String path) {
        LoadedImage bitmap = new LoadedImage();

        try {
            bitmap.image = Image.createImage(path);
        } catch (Exception ignored) {
        }

        if (bitmap.image == null) {
            return null;
        }
        return bitmap;
    }

    /**
     * Nothing is caught here, so decoding errors from Image.createImage reach the caller and the
     * result is never null.
     */
    public static LoadedImage loadBytes(byte[] bytes) {
        LoadedImage bitmap = new LoadedImage();
        bitmap.image = Image.createImage(bytes, 0, bytes.length);
        return bitmap;
    }

    public static int scaledWidth(Image image) {
        return image.getWidth() / ScaledGraphics.scale;
    }

    public static int scaledHeight(Image image) {
        return image.getHeight() / ScaledGraphics.scale;
    }
}
