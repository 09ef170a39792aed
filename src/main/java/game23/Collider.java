/*
 * A `Character2` entry that carries a type id, a target sprite id, frame data and a layer, and
 * draws and updates nothing itself. `collidesWithPlayer` tests whether the entry's box overlaps
 * the screen rectangle anchored at `Screen2.sharedResource`, and takes its size from a sprite the
 * first time.
 */
package game23;

public class Collider extends Character2 {
  public short typeId;
  public short targetId;
  public int[][] frames;
  public byte kind;
  public byte layer;
  public boolean active = true;


  public Collider() {}

  /**
   * A type-only entry: no frames, target and layer set to -1, zero offsets, and marked inactive.
   */
  public Collider(short type) {
    typeId = type;
    frames = new int[0][2];
    targetId = -1;
    layer = -1;
    offsetX = 0;
    jumpHeight = 0;
    active = false;
  }

  public Collider(short type, short targetId, int x, int y, int[][] frames, byte layer) {
    this.typeId = type;
    this.targetId = targetId;
    offsetX = x;
    jumpHeight = y;
    this.frames = frames;
    this.layer = layer;
    active = true;
  }

  public void renderIfVisible(ScaledGraphics g) {}

  public void onShow() {}

  public boolean collidesWithPlayer() {
    // the size is taken from the sprite the first time it is needed
    if ((bodyHeight == 0 || bodyWidth == 0) && kind != 1) {
      SpriteInfo info =
              SpriteCache.lookup(targetId, SpriteCache.moveImages, (short) 0);
      if (info.image != null) {
        bodyWidth = LoadedImage.scaledWidth(info.image.image);
        bodyHeight = LoadedImage.scaledHeight(info.image.image);
      }
    }
    // `bodyWidth` and `bodyHeight` act as half-extents around (x + `offsetX`, y + `jumpHeight`).
    // The result is false only when the box lies entirely beyond one edge of the screen-sized
    // rectangle at `sharedResource`.
    if (x + offsetX + bodyWidth < Screen2.sharedResource.x
            || x + offsetX - bodyWidth > Screen2.sharedResource.x + GameScreen.screenWidth
            || y + jumpHeight + bodyHeight < Screen2.sharedResource.y
            || y + jumpHeight - bodyHeight > Screen2.sharedResource.y + GameScreen.screenHeight) {
      return false;
    }

    return true;
  }
}
