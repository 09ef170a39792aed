/*
 * Wraps a ScaledImage together with its cached scaled width and height; refresh recomputes both.
 */
package game15;

public final class SpriteHandle
{
  public ScaledImage image;
  public short width;
  public short height;
  public short scale = -1;
  
  public long lastTick = -1L;
  
  public int frame = 0;
  
  public SpriteHandle() {}
  
  public SpriteHandle(ScaledImage source) {
    image = source;lastTick = 0L;
    width = ((short)ScaledImage.scaledWidth(image.image));
    height = ((short)ScaledImage.scaledHeight(image.image));
  }
  
  public final void refresh() {
    if (image != null) {
      width = ((short)ScaledImage.scaledWidth(image.image));
      height = ((short)ScaledImage.scaledHeight(image.image));
    }
  }
  
  public final void updateScale() {
    if (image != null) {
      height = ((short)ScaledImage.scaledHeight(image.image));
      width = ((short)ScaledImage.scaledWidth(image.image));
      // The ratio uses integer division, so a 32x96 image gives 3. A zero width gives 1 and skips
      // the division.
      scale = (width > 0 ? (short)(height / width) : 1);
    }
  }
}
