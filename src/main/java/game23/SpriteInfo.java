/*
 * Holds a loaded image with its scaled size, a load time and a reference count. The sizes are read
 * from LoadedImage at construction and can be refreshed later.
 */
package game23;

public final class SpriteInfo {

    public LoadedImage image;

    // Width (in pixels)
    public short width;
    // Height (in pixels)
    public short imageHeight;

    // Height divided by width (-1 until computed, 1 if width is 0)
    public short scale;

    public long loadTime;

    public int refCount;

    public SpriteInfo() {
        // -1 marks values that are not yet set; the image constructor then sets loadTime to 0.
        scale = -1;
        loadTime = -1;
        refCount = 0;
    }

    public SpriteInfo(LoadedImage img) {
        scale = -1;
        loadTime = -1;
        refCount = 0;
        image = img;
        loadTime = 0L;
        width = (short) LoadedImage.scaledWidth(img.image);
        imageHeight = (short) LoadedImage.scaledHeight(img.image);
    }

    public final void refreshSize() {
        if (image != null) {
            width = (short) LoadedImage.scaledWidth(image.image);
            imageHeight = (short) LoadedImage.scaledHeight(image.image);
        }
    }

    public final void updateScale() {
        if (image != null) {
            imageHeight = (short) LoadedImage.scaledHeight(image.image);
            width = (short) LoadedImage.scaledWidth(image.image);
            // Stores an integer height-to-width ratio: 32x96 gives 3 and 40x30 gives 0, while a
            // width of 0 gives 1 instead of dividing by zero.
            scale = width > 0 ? (short) (imageHeight / width) : (short) 1;
        }
    }
}
