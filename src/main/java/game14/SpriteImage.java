/*
 * Wraps a platform Image and reports its size in unscaled units by dividing pixel sizes by
 * Painter.scale; the loaders return null when an image cannot be made.
 */
package game14;

import javax.microedition.lcdui.Image;

public final class SpriteImage {
    public Image image;
    public int width;
    public int height;

    /**
     * Leaves width and height unchanged when no image is set.
     */
    public final void loadSize() {
        if (image != null) {
            width = unscaledWidth(image);
            height = unscaledHeight(image);
        }
    }

    public static SpriteImage loadResource(String path) {
        SpriteImage sprite = new SpriteImage();
        try {
            // Adds a "/x" plus scale folder to the path: scale 2 and "/eff/n2.png" give
            // "/x2/eff/n2.png"; any exception is swallowed and null is returned.
            sprite.image = Image.createImage(new StringBuffer("/x").append(Painter.scale).append(path).toString());
        } catch (Exception exception) {
        }
        if (sprite.image == null) {
            return null;
        }
        return sprite;
    }

    public static SpriteImage loadFromPath(String path) {
        SpriteImage sprite = new SpriteImage();
        try {
            sprite.image = Image.createImage(path);
        } catch (Exception exception) {
        }
        if (sprite.image == null) {
            return null;
        }
        return sprite;
    }

    /**
     * Unlike the path loaders, it catches nothing, so bad bytes throw to the caller.
     */
    public static SpriteImage fromBytes(byte[] bytes) {
        SpriteImage sprite = new SpriteImage();
        sprite.image = Image.createImage(bytes, 0, bytes.length);
        return sprite;
    }

    public static int unscaledWidth(Image image) {
        // Integer division truncates: 45 pixels at scale 2 gives 22.
        return image.getWidth() / Painter.scale;
    }

    public static int unscaledHeight(Image image) {
        return image.getHeight() / Painter.scale;
    }
}
