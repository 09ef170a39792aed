/*
 * Wraps an LCDUI Image and reports its size in logical units by dividing pixel size by
 * Painter.scale. The two path loaders swallow any exception and return null when no image was
 * made. width and height stay 0 until measure runs.
 */
package game24;

import javax.microedition.lcdui.Image;

public final class LoadedImage {

    public Image image;
    public int width;
    public int height;

    public final void measure() {
        if (image != null) {
            width = scaledWidth(image);
            height = scaledHeight(image);
        }
    }

    public static LoadedImage loadResource(String pPath) {
        LoadedImage img = new LoadedImage();
        try {
            // Resources sit in a folder per scale: with scale 2 and path "/eff/n2.png" the lookup
            // is "/x2/eff/n2.png".
            img.image = Image.createImage("/x" + Painter.scale + pPath);
        } catch (Exception e) {
        }

        if (img.image == null) {
            return null;
        }

        return img;
    }

    public static LoadedImage loadFromPath(String filesystemPath) {
        LoadedImage img = new LoadedImage();
        try {
            img.image = Image.createImage(filesystemPath);
        } catch (Exception e) {
        }

        if (img.image == null) {
            return null;
        }

        return img;
    }

    public static LoadedImage fromBytes(byte[] bytes) {
        LoadedImage img = new LoadedImage();
        img.image = Image.createImage(bytes, 0, bytes.length);
        return img;
    }

    public static int scaledWidth(Image img) {
        // This is integer division, so with scale 2 a 15-pixel-wide image reports 7.
        return img.getWidth() / Painter.scale;
    }

    public static int scaledHeight(Image img) {
        return img.getHeight() / Painter.scale;
    }
}
