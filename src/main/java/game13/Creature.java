/*
 * Describes a creature item of type 102 whose model id is the given model plus 500, drawn from the
 * creature sheet. drawSprite draws it in one of several poses under a body, with poses of 100 or
 * more taken from an animated player sheet instead.
 */
package game13;

public final class Creature extends Item {
   public Creature(short id, short model, short scale, String name, byte stance) {
      this.itemId = id;
      this.modelId = (short)(model + 500);
      this.spriteScale = scale;
      this.type = 102;
      this.baseName = name;
      this.displayName = name;
      this.stance = stance;
   }

   public final ImageHandle getDisplayModel() {
      return ImageCache.load(this.modelId, ImageCache.creatureSheet, (short)8000);
   }

   public static void drawSprite(GfxContext graphics, short model, int pose, int x, int y, int lift, int transform) {
      // Poses from 100 up use two frames each, (pose - 100) * 2 plus a bit that flips every 6
      // frames, so pose 101 shows frames 2 and 3, shifted 4 px toward transform 2.
      if(pose >= 100) {
         int frame = GameScreen3.frameCounter / 6 % 2;
         x += transform == 2?4:-4;
         Player.reserveSheetB.drawFrame((pose - 100 << 1) + frame, x, y + Player.bodyHeight - 57 - lift, transform, 33, graphics);
      } else {
         ImageHandle handle;
         if((handle = ImageCache.load(model, ImageCache.creatureSheet, (short)8000)) != null && handle.image != null) {
            // Poses 1 and 2 sit 11 px toward the facing side; poses 0 and 3 are drawn identically,
            // with the height extended by lift.
            int offsetX = transform == 2?11:-11;
            if(pose == 0) {
               graphics.drawRegion(handle.image, 0, 0, handle.width, handle.height + lift, transform, x, y + Player.bodyHeight, 33);
            }

            if(pose == 1) {
               graphics.drawRegion(handle.image, 0, 0, handle.width, handle.height, transform, x + offsetX, y + Player.bodyHeight - 15 - lift, 33);
            }

            if(pose == 2) {
               int frame = GameScreen3.frameCounter / 6 % 2;
               // Pose 2 treats the image as two stacked halves and alternates between them every 6
               // frames.
               graphics.drawRegion(handle.image, 0, handle.height / 2 * frame, handle.width, handle.height / 2, transform, x + offsetX, y + Player.bodyHeight - 23 - lift, 33);
            }

            if(pose == 3) {
               graphics.drawRegion(handle.image, 0, 0, handle.width, handle.height + lift, transform, x, y + Player.bodyHeight, 33);
            }

         }
      }
   }

   public final ObjectList getMenuOptions(byte mode) {
      ObjectList options;
      (options = new ObjectList()).add(this.tier == 0 && this.minLevel == 0?Pet.optionRename:Pet.optionSelect);
      return options;
   }
}
