/*
 * Wraps an LCDUI Image with its size divided by Painter.scale. The two loaders return null instead
 * of throwing when creation fails, while fromBytes() lets errors through. width and height stay 0
 * until updateSize() runs.
 */
package game16;

import javax.microedition.lcdui.Image;

public final class ScaledImage {
    public Image image;
    public int width;
    public int height;

    public final void updateSize() {
        if (image != null) {
            // Integer division truncates, so a 241-pixel width at scale 2 gives 120.
            width = getScaledWidth(image);
            height = getScaledHeight(image);
        }
    }

    public static ScaledImage loadScaled(final String name) {
        final ScaledImage res = new ScaledImage();
        try {
            // Reads from a folder chosen by scale; with scale 2, "/eff/n2.png" becomes
            // "/x2/eff/n2.png".
            res.image = Image.createImage("/x" + Painter.scale + name);
        } catch (final Exception ex) {
        }
        if (res.image == null) {
            return null;
        }
        return res;
    }

    public static ScaledImage loadRaw(final String name) {
        final ScaledImage res = new ScaledImage();
        try {
            res.image = Image.createImage(name);
        } catch (final Exception ex) {
        }
        if (res.image == null) {
            return null;
        }
        return res;
    }

    public static ScaledImage fromBytes(final byte[] data) {
        final ScaledImage res = new ScaledImage();
        res.image = Image.createImage(data, 0, data.length);
        return res;
    }

    public static int getScaledWidth(final Image image) {
        return image.getWidth() / Painter.scale;
    }

    public static int getScaledHeight(final Image image) {
        return image.getHeight() / Painter.scale;
    }
}
