/*
 * A placed map object: a sprite at a position with an offset, an altitude, a point list and flags.
 * isInView tells whether its bounds reach the current view.
 */
package game22;

public class MapObject extends Creature4 {
   public byte type;
   public byte flags;
   public short spriteId;
   public short defId;
   public int[][] points;
   public boolean visible = true;

   public MapObject() {
   }

   /**
    * Builds a hidden placeholder with no points and with defId and flags both set to -1.
    */
   public MapObject(short spriteId) {
      this.spriteId = spriteId;
      this.points = new int[0][2];
      this.defId = -1;
      this.flags = -1;
      this.offsetX = 0;
      this.altitude = 0;
      this.visible = false;
   }

   public MapObject(short spriteId, short defId, int offsetX, int altitude, int[][] points, byte flags) {
      this.spriteId = spriteId;
      this.defId = defId;
      this.offsetX = offsetX;
      this.altitude = altitude;
      this.points = points;
      this.flags = flags;
      this.visible = true;
   }

   public void drawInfo(Painter g) {
   }

   public void reset() {
   }

   /**
    * Treats width and height as half-sizes around the position plus offsetX and altitude, and
    * tests them against a screen-sized window at MenuScreen.cachedView. Objects of type 1 skip the
    * size lookup.
    */
   public boolean isInView() {
      // Sprite size is fetched lazily before the viewport test.
      SpriteFrame frame;
      if ((this.height == 0 || this.width == 0) && this.type != 1
         && (frame = ImageCache.getFrame(this.defId, ImageCache.moveImages, (short)0)).image != null) {
         this.width = Picture.scaledWidth(frame.image.bitmap);
         this.height = Picture.scaledHeight(frame.image.bitmap);
      }

      return this.posX + this.offsetX + this.width >= MenuScreen.cachedView.x
         && this.posX + this.offsetX - this.width <= MenuScreen.cachedView.x + GameCanvas.screenWidth
         && this.posY + this.altitude + this.height >= MenuScreen.cachedView.y
         && this.posY + this.altitude - this.height <= MenuScreen.cachedView.y + GameCanvas.screenHeight;
   }
}
