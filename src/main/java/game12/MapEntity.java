/*
 * Placed map object holding type and template ids, a layer, frame pairs and an offset from its
 * position, with a test for whether it overlaps the visible view. Drawing and update do nothing
 * here.
 */
package game12;

public class MapEntity extends Character2 {
   public short typeId;
   public short templateId;
   public byte layer;
   public byte kind7;
   public int[][] frames;
   public boolean active;

   public MapEntity() {
      this.active = true;
   }

   /**
    * Creates an inactive placeholder with no frames and with template and layer set to -1.
    */
   public MapEntity(short typeId) {
      this.active = true;
      this.typeId = typeId;
      this.frames = new int[0][2];
      this.templateId = -1;
      this.layer = -1;
      this.offsetX = 0;
      this.offsetY = 0;
      this.active = false;
   }

   public MapEntity(short typeId, short templateId, int offsetX, int offsetY, int[][] frames, byte layer) {
      this.active = true;
      this.typeId = typeId;
      this.templateId = templateId;
      this.offsetX = offsetX;
      this.offsetY = offsetY;
      this.frames = frames;
      this.layer = layer;
      this.active = true;
   }

   public void renderWidgets(CanvasPainter painter) {
   }

   public void reset() {
   }

   public boolean isOnScreen() {
      // size is taken from the sprite the first time it is known
      if ((this.height == 0 || this.width == 0) && this.kind7 != 1) {
         SpriteHandle handle;
         if ((handle = SpriteCache.get(this.templateId, SpriteCache.entries, (byte)0)).sprite != null) {
            this.width = GameImage.scaledWidth(handle.sprite.image);
            this.height = GameImage.scaledHeight(handle.sprite.image);
         }
      }

      // Width and height act as margins on each side of the offset position, e.g. view x 100,
      // screen width 240, position 90 and width 16 give 106 >= 100 and 74 <= 340, so the entity
      // counts as on screen.
      if (this.posX + this.offsetX + this.width >= Screen2.pendingDialog.x && this.posX + this.offsetX - this.width <= Screen2.pendingDialog.x + GameScreen.screenWidth && this.posY + this.offsetY + this.height >= Screen2.pendingDialog.y && this.posY + this.offsetY - this.height <= Screen2.pendingDialog.y + GameScreen.screenHeight) {
         return true;
      } else {
         return false;
      }
   }
}
