/*
 * Plant item of type 9 drawn from the plant sheet, with an animated placeholder shown until its
 * image loads.
 */
package game13;

public final class Plant extends Item {
   public Plant(short model, short id, int offset) {
      // spriteOffset is the id plus the offset, and only an offset of 1500 sets subType 6.
      this.spriteOffset = (short)(id + offset);
      this.modelId = model;
      this.itemId = id;
      this.type = 9;
      if(offset == 1500) {
         this.subType = 6;
      } else {
         this.subType = 0;
      }

   }

   public final void drawIcon(GfxContext graphics, int x, int y, int flags, int state) {
      ImageHandle handle;
      if((handle = this.getDisplayModel()) != null && handle.image != null) {
         graphics.drawImage(handle.image, x, y, 3);
      } else {
         // Image not available yet: show the animated placeholder
         PanelPainter.widget75.drawFrame(GameScreen3.frameCounter % PanelPainter.widget75.height, x, y, 0, 3, graphics);
      }
   }

   public final ImageHandle getDisplayModel() {
      return ImageCache.load(this.modelId, ImageCache.plantSheet, (short)4500);
   }
}
