package game22;

/**
 * ratio and loadedAt start at -1 until set. The Picture constructor sets loadedAt to 0.
 */
public final class SpriteFrame {
  public Picture image;
  public short width;
  public short height;
  public short ratio;
  public long loadedAt;
  public int flags;

  public SpriteFrame() {
    this.ratio = -1;
    this.loadedAt = -1L;
    this.flags = 0;
  }

  /**
   * Reads picture.image, so picture must not be null.
   */
  public SpriteFrame(Picture picture) {
    this.ratio = -1;
    this.loadedAt = -1L;
    this.flags = 0;
    this.image = picture;
    this.loadedAt = 0L;
    this.width = (short) Picture.scaledWidth(picture.image);
    this.height = (short) Picture.scaledHeight(picture.image);
  }

  public final void refreshSize() {
    if (this.image != null) {
      this.width = (short) Picture.scaledWidth(this.image.image);
      this.height = (short) Picture.scaledHeight(this.image.image);
    }
  }

  public final void refreshSizeAndRatio() {
    if (this.image != null) {
      this.height = (short) Picture.scaledHeight(this.image.image);
      this.width = (short) Picture.scaledWidth(this.image.image);
      // Integer division: 100 tall and 40 wide gives 2. A width of 0 or less gives 1, which avoids
      // dividing by zero.
      this.ratio = ((this.width > 0) ? ((short) (this.height / this.width)) : 1);
    }
  }
}
