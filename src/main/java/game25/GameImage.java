/*
 * Wraps a MIDP Image together with a size in scaled units, which is pixel size divided by
 * Painter.scale. loadDimensions fills that size in after loading, and until then width and height
 * stay 0. Both path loaders swallow any exception and return null when no image results.
 */
package game25;

import javax.microedition.lcdui.Image;

public final class GameImage {
    public Image image;
    public int width;
    public int height;
    
    public final void loadDimensions() {
        if (this.image != null) {
            this.width = scaledWidth(this.image);
            this.height = scaledHeight(this.image);
        }
    }
    
    public static GameImage loadScaled(final String s) {
        final GameImage gameImage = new GameImage();
        try {
            // With scale 2 and s "/eff/n2.png", the path read is "/x2/eff/n2.png", so s needs its
            // leading slash to name a subfolder.
            gameImage.image = Image.createImage(new StringBuffer("/x").append(Painter.scale).append(s).toString());
        }
        catch (Exception ex) {}
        if (gameImage.image == null) {
            return null;
        }
        return gameImage;
    }
    
    public static GameImage load(final String s) {
        final GameImage gameImage = new GameImage();
        try {
            gameImage.image = Image.createImage(s);
        }
        catch (Exception ex) {}
        if (gameImage.image == null) {
            return null;
        }
        return gameImage;
    }
    
    public static GameImage fromBytes(final byte[] array) {
        final GameImage gameImage;
        (gameImage = new GameImage()).image = Image.createImage(array, 0, array.length);
        return gameImage;
    }
    
    public static int scaledWidth(final Image image) {
        return image.getWidth() / Painter.scale;
    }
    
    public static int scaledHeight(final Image image) {
        return image.getHeight() / Painter.scale;
    }
}
