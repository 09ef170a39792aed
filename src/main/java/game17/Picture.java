/*
 * Holds an LCDUI Image and its size divided by GraphicsWrapper.scale. loadFromResource and
 * loadFromPath catch creation exceptions and return null when no image results. None of the
 * loaders fill width or height; updateSize does that.
 */
package game17;

import javax.microedition.lcdui.Image;

public final class Picture {

    public Image image;
    public int width;
    public int height;

    public final void updateSize() {
        if (this.image != null) {
            // Integer division truncates: a 45-pixel-wide image at scale 2 gives width 22.
            width = getScaledWidth(image);
            height = getScaledHeight(image);
        }
    }

    public static Picture loadFromResource(final String src) {
        Picture image = new Picture();
        try {
            // The path is prefixed with the scale folder. With scale 2, "/eff/n2.png" becomes
            // "/x2/eff/n2.png".
            image.image = Image.createImage("/x" + GraphicsWrapper.scale + src);
        }
        catch (Exception ex) {
        }
        if (image.image == null) {
            return null;
        }
        return image;
    }

    public static Picture loadFromPath(final String src) {
        Picture image = new Picture();
        try {
            image.image = Image.createImage(src);
        }
        catch (Exception ex) {
        }
        if (image.image == null) {
            return null;
        }
        return image;
    }

    public static Picture fromBytes(final byte[] value) {
        Picture image = new Picture();
        // This loader has no catch, so exceptions from createImage reach the caller.
        image.image = Image.createImage(value, 0, value.length);
        return image;
    }

    public static int getScaledWidth(final Image image) {
        return image.getWidth() / GraphicsWrapper.scale;
    }

    public static int getScaledHeight(final Image image) {
        return image.getHeight() / GraphicsWrapper.scale;
    }
}
