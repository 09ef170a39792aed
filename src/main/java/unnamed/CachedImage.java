/*
 * Pairs a GameImage with its scaled width and height, kept as shorts, and recomputes them, or them
 * plus their ratio, when asked after the image changes.
 */
package unnamed;

public final class CachedImage {
  public GameImage image;
  public short width;
  public short height;
  public short ratio = -1;
  public long timestamp = -1L;
  public int usage = 0;

  public CachedImage() {}

  public CachedImage(GameImage image) {
    this.image = image;
    this.timestamp = 0L;
    width = (short) ( (int) GameImage.scaledWidth(image.image));
    height = (short) ( (int) GameImage.scaledHeight(image.image));
  }

  public final void refreshSize() {
    if (image != null) {
      width = (short) ( (int) GameImage.scaledWidth(image.image));
      height = (short) ( (int) GameImage.scaledHeight(image.image));
    }
  }

  public final void refreshSizeAndRatio() {
    if (image != null) {
      height = (short) ( (int) GameImage.scaledHeight(image.image));
      width = (short) ( (int) GameImage.scaledWidth(image.image));
      // Integer division: height 96 over width 32 gives 3, 50 over 64 gives 0, and a zero width
      // gives 1.
      ratio = width > 0 ? (short) (height / width) : (short) 1;
    }
  }

}
