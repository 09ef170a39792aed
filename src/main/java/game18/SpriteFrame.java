/*
 * Wraps a ScalableImage together with its scaled width and height, stored as shorts, and can work
 * out how many frames a vertically stacked strip of square frames holds.
 */
package game18;

/**
 * frameCount and loadedAt start at -1 until set. The ScalableImage constructor sets loadedAt to 0.
 */
public final class SpriteFrame {
  public ScalableImage image;
  public short frameWidth;
  public short height;
  public short frameCount;
  public long loadedAt;
  public int kind;

  public SpriteFrame() {
    this.frameCount = -1;
    this.loadedAt = -1L;
    this.kind = 0;
  }

  public SpriteFrame(ScalableImage picture) {
    this.frameCount = -1;
    this.loadedAt = -1L;
    this.kind = 0;
    this.image = picture;
    this.loadedAt = 0L;
    this.frameWidth = (short) ScalableImage.getScaledWidth(picture.image);
    this.height = (short) ScalableImage.getScaledHeight(picture.image);
  }

  /**
   * Re-reads both scaled dimensions but leaves frameCount unchanged. Does nothing while no image
   * is attached.
   */
  public final void refreshSize() {
    if (this.image != null) {
      this.frameWidth = (short) ScalableImage.getScaledWidth(this.image.image);
      this.height = (short) ScalableImage.getScaledHeight(this.image.image);
    }
  }

  public final void load() {
    if (this.image != null) {
      this.height = (short) ScalableImage.getScaledHeight(this.image.image);
      this.frameWidth = (short) ScalableImage.getScaledWidth(this.image.image);
      // Frames are taken as square and stacked top to bottom, so an image 32 wide and 128 tall
      // gives 4 frames. A width of zero or below gives 1 and avoids dividing by zero.
      this.frameCount = ((this.frameWidth > 0) ? ((short) (this.height / this.frameWidth)) : 1);
    }
  }
}
