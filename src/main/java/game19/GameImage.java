/*
 * Wraps an lcdui Image with a width and height in logical units, meaning pixels divided by
 * ScreenGraphics.scale. The path and byte loaders return null when the image cannot be created.
 */
package game19;

import javax.microedition.lcdui.Image;

public final class GameImage {
    
    public Image image;
    public int width;
    public int height;
    
    /**
     * The loaders do not call this, so width and height stay 0 until a caller does.
     */
    public final void measure() {
        if (this.image != null) {
            this.width = scaledWidth(this.image);
            this.height = scaledHeight(this.image);
        }
    }
    
    // images for each scale live under "/x<scale>"
    public static GameImage loadResource(String path) {
        GameImage gameImage;
        gameImage = new GameImage();
        try  {
            // For example, scale 2 and "/eff/n2.png" load "/x2/eff/n2.png". Any exception is
            // swallowed, so a failed load yields null.
            gameImage.image = Image.createImage(new StringBuffer("/x").append(ScreenGraphics.scale).append(path).toString());
        }
        catch (Exception ex) {
        }
        
        if (gameImage.image == null) {
            return null;
        }
        return gameImage;
    }
    
    public static GameImage loadPath(String path) {
        GameImage gameImage = new GameImage();
        
        try {
            gameImage.image = Image.createImage(path);
        }
        catch (Exception ex) {
        }
        
        if (gameImage.image == null) {
            return null;
        }
        
        return gameImage;
    }
    
    public static GameImage loadFromBytes(byte[] data) {
        GameImage gameImage;
        (gameImage = new GameImage()).image = Image.createImage(data, 0, data.length);
        return gameImage;
    }
    
    public static int scaledWidth(Image image) {
        // Integer division truncates, so a 5-pixel image at scale 2 measures 2.
        return image.getWidth() / ScreenGraphics.scale;
    }
    
    public static int scaledHeight(Image image) {
        return image.getHeight() / ScreenGraphics.scale;
    }
}
