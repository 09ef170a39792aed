/*
 * Item for a sprite from ImageCache.npcSheet, plus a static routine that draws a sprite in one of
 * several poses, placed relative to Hero.lineHeight and raised by lift.
 */
package game11;

public final class SpriteItem extends Item
{

   public SpriteItem(short code, short spriteId, short slot, String name, byte quality) {
      this.code = code;
      // The stored id is the sprite id plus 500, e.g. sprite 7 becomes 507, and that value is what
      // getIconImage loads.
      this.id = (short)(spriteId + 500);
      this.slot = slot;
      this.type = (byte)102;
      this.baseName = name;
      this.displayName = name;
      this.quality = quality;
   }

   public final FrameInfo getIconImage() {
      return ImageCache.load(this.id, ImageCache.npcSheet, (short)8000);
   }

   public static void drawSprite(Painter painter, short spriteId, int pose, int x, int y, int lift, int transform) {
      int phase;
      int shift;
      // Poses of 100 and above draw from a separate sheet in frame pairs: pose 100 alternates
      // frames 0 and 1, pose 101 frames 2 and 3, switching every 6 frames, shifted 4 px right when
      // transform is 2 and 4 px left otherwise.
      if(pose >= 100) {
         phase = MainCanvas.frameCounter / 6 % 2;
         shift = transform == 2?4:-4;
         Hero.unusedSheetB.draw((pose - 100 << 1) + phase, x + shift, y + Hero.lineHeight - 51 - 6 - lift, transform, 33, painter);
      } else {
         FrameInfo image;
         if((image = ImageCache.load(spriteId, ImageCache.npcSheet, (short)8000)) != null && image.frame != null) {
            // Poses 1 and 2 shift the image 11 px right when transform is 2 and 11 px left
            // otherwise; poses 0 and 3 draw the same way, with lift added to the drawn height.
            byte sideShift = 11;
            if(transform != 2) {
               sideShift = -11;
            }

            if(pose == 0) {
               painter.drawRegion(image.frame, 0, 0, image.width, image.height + lift, transform, x, y + Hero.lineHeight, 33);
            }

            if(pose == 1) {
               painter.drawRegion(image.frame, 0, 0, image.width, image.height, transform, x + sideShift, y + Hero.lineHeight - 15 - lift, 33);
            }

            if(pose == 2) {
               phase = MainCanvas.frameCounter / 6 % 2;
               // Pose 2 treats the image as two stacked halves and switches between the top and
               // bottom half every 6 frames.
               painter.drawRegion(image.frame, 0, image.height / 2 * phase, image.width, image.height / 2, transform, x + sideShift, y + Hero.lineHeight - 23 - lift, 33);
            }

            if(pose == 3) {
               painter.drawRegion(image.frame, 0, 0, image.width, image.height + lift, transform, x, y + Hero.lineHeight, 33);
            }

         }
      }
   }

   /**
    * One entry, chosen as in IconItem but with menuLeft as the alternative.
    */
   public final ObjectList getMenuItems(byte context) {
      ObjectList menu = new ObjectList();
      if(this.durability == 0 && this.bonusId == 0) {
         menu.add(Creature4.menuSpecial);
      } else {
         menu.add(Creature4.menuLeft);
      }

      return menu;
   }
}
