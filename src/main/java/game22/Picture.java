/*
 * Wraps an lcdui Image with its size in scaled units and loads images from resources or bytes.
 */
package game22;

import javax.microedition.lcdui.Image;

public final class Picture {
    public Image image;
    public int width;
    public int height;

    /**
     * Leaves width and height unchanged when no image is set.
     */
    public final void measure() {
        if (image != null) {
            width = scaledWidth(image);
            height = scaledHeight(image);
        }
    }

    /**
     * Prefixes the scale folder, so scale 2 and "/eff/n2.png" load "/x2/eff/n2.png"; a failed load
     * returns null instead of throwing.
     */
    public static Picture loadFromResource(String path) {
        Picture picture = new Picture();
        try {
            picture.image = Image.createImage("/x" + Painter.scale + path);
        } catch (Exception exception) {
            // ignore
        }
        if (picture.image == null) {
            return null;
        }
        return picture;
    }

    public static Picture loadFromPath(String path) {
        Picture picture = new Picture();
        try {
            picture.image = Image.createImage(path);
        } catch (Exception exception) {
            // ignore
        }
        if (picture.image == null) {
            return null;
        }
        return picture;
    }

    /**
     * Unlike the path loaders this catches no exception.
     */
    public static Picture loadFromBytes(byte[] bytes) {
        Picture picture = new Picture();
        picture.image = Image.createImage(bytes, 0, bytes.length);
        return picture;
    }

    /**
     * A 64-pixel-wide image at scale 2 measures 32.
     */
    public static int scaledWidth(Image image) {
        return image.getWidth() / Painter.scale;
    }

    public static int scaledHeight(Image image) {
        return image.getHeight() / Painter.scale;
    }
}
