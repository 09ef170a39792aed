/*
 * Wraps an lcdui Image with its size in logical units, the pixel size divided by Painter.scale.
 * Resources are read from a per-scale folder, "/x" plus the scale, and the two load methods return
 * null when creation fails.
 */
package game20;

import javax.microedition.lcdui.Image;

public final class Picture {
    public Image image;
    public int width;
    public int height;

    /**
     * width and height stay 0 until this is called; none of the factories call it.
     */
    public final void measure() {
        if (this.image != null) {
            this.width = widthOf(this.image);
            this.height = heightOf(this.image);
        }
    }

    public static Picture loadResource(String name) {
        Picture p = new Picture();
        try {
            p.image = Image.createImage("/x" + Painter.scale + name);
        } catch (Exception e) {}
        if (p.image == null) return null;
        return p;
    }

    public static Picture loadFile(String path) {
        Picture p = new Picture();
        try {
            p.image = Image.createImage(path);
        } catch (Exception e) {}
        if (p.image == null) return null;
        return p;
    }

    /**
     * Unlike the load methods, any creation failure here propagates to the caller.
     */
    public static Picture fromBytes(byte[] data) {
        Picture p = new Picture();
        p.image = Image.createImage(data, 0, data.length);
        return p;
    }

    public static int widthOf(Image img) {
        return img.getWidth() / Painter.scale;
    }

    public static int heightOf(Image img) {
        return img.getHeight() / Painter.scale;
    }
}
