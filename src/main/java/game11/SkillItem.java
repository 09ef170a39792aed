/*
 * Skill entry item whose icon is loaded from the skill sheet and drawn at the given point, with an
 * animated placeholder shown until that image is available.
 */
package game11;

public final class SkillItem extends Item
{

   public SkillItem(short id, short code, int offset) {
      // Weight holds code plus offset; an offset of exactly 1500 selects variant 6, and any other
      // offset selects variant 0.
      this.weight = (short)(code + offset);
      this.id = id;
      this.code = code;
      this.type = (byte)9;
      if(offset == 1500) {
         this.variant = 6;
      } else {
         this.variant = 0;
      }

   }

   public final void drawAt(Painter painter, int x, int y, int state, int extra) {
      FrameInfo image;
      if((image = this.getIconImage()) != null && image.frame != null) {
         painter.drawImage(image.frame, x, y, 3);
      } else {
         // placeholder animation while the icon is not loaded
         InterfaceDrawer.cachedFontH.draw(MainCanvas.frameCounter % InterfaceDrawer.cachedFontH.frameCount, x, y, 0, 3, painter);
      }

   }

   public final FrameInfo getIconImage() {
      return ImageCache.load(this.id, ImageCache.skillSheet, (short)4500);
   }
}
