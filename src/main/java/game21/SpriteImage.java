/*
 * Wraps a platform Image and its size in scaled units, with loaders for scaled resources, plain
 * paths and raw bytes.
 */
package game21;

import javax.microedition.lcdui.Image;

public final class SpriteImage
{
    public Image image;
    public int   width;
    public int   height;

    /**
     * width and height keep their old values when no image is loaded.
     */
    public final void loadSize() {
        if (this.image != null) {
            this.width = scaledWidth(this.image);
            this.height = scaledHeight(this.image);
        }
    }

    /**
     * Looks under a folder chosen by Painter.scale, so with scale 2 the name "/eff/n2.png" becomes
     * "/x2/eff/n2.png". Any load failure is swallowed, and the method returns null rather than a
     * wrapper with no image.
     */
    public static SpriteImage loadFromResource(final String s) {
        final SpriteImage spriteImage = new SpriteImage();
        try {
            spriteImage.image = Image.createImage("/x" + Painter.scale + s);
        }
        catch (Exception ex) {}
        if (spriteImage.image == null) {
            return null;
        }
        return spriteImage;
    }

    public static SpriteImage loadFromPath(final String s) {
        final SpriteImage spriteImage = new SpriteImage();
        try {
            spriteImage.image = Image.createImage(s);
        }
        catch (Exception ex) {}
        if (spriteImage.image == null) {
            return null;
        }
        return spriteImage;
    }

    /**
     * Unlike the two loaders above, this lets exceptions from createImage propagate.
     */
    public static SpriteImage fromBytes(final byte[] array) {
        final SpriteImage spriteImage = new SpriteImage();
        spriteImage.image = Image.createImage(array, 0, array.length);
        return spriteImage;
    }

    /**
     * Divides the pixel size by Painter.scale to get layout units: a 64-pixel image at scale 2
     * measures 32, and integer division drops any remainder.
     */
    public static int scaledWidth(final Image image) {
        return image.getWidth() / Painter.scale;
    }

    public static int scaledHeight(final Image image) {
        return image.getHeight() / Painter.scale;
    }
}
