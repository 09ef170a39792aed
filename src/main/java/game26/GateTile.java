/*
 * Draws a map tile that may carry an effect animation. render first draws the effect chosen by
 * effectMode, then one of two images. For image ids 259 and 263 while GameScene2.flagK is off,
 * that is a shared gate picture; otherwise it is the model returned by getTileData. setPosition
 * keeps depthY equal to y.
 */
package game26;

public final class GateTile extends GameObject {
   private static ImageHolder gateImage;
   private Animation effect;
   public byte effectMode = -1;
   private byte blinkPhase = 0;

   public GateTile(short id, short modelIndex, int offX, int offY, int[][] frames, byte slot) {
      super(id, modelIndex, offX, offY, frames, slot);
      this.objectState = 0;
   }

   public final void setPosition(int x, int y) {
      this.x = x;
      this.y = y;
      this.depthY = y;
   }

   public final void render(GraphicsWrapper g) {
      ModelRef tile = this.getTileData();
      if (this.effectMode >= 0) {
         switch (this.effectMode) {
         case 0:
            // The frame that creates the animation draws nothing; the effect appears from the next
            // render.
            if (this.effect == null) {
               this.effect = new Animation(391, 28, 13);
               break;
            }

            this.effect.drawFrame(0, this.x + this.offsetX + 11, this.y + this.offsetY + 14, 0, 3, g);
            break;
         case 1:
            if (this.effect == null) {
               this.effect = new Animation(391, 28, 13);
               break;
            }

            // blinking: steady until tick 140, then flashes twice before resetting
            if (this.blinkPhase == 0) {
               this.effect.drawFrame(0, this.x + this.offsetX + 11, this.y + this.offsetY + 14, 0, 3, g);
               // Phase 1 starts only if a render falls exactly on that frame of the 200-frame
               // cycle; if that frame is skipped, the effect stays steady for another cycle.
               if (PirateGame.frameCounter % 200 == 140) {
                  this.blinkPhase = 1;
               }
               break;
            }

            // Phase 1 draws on only frames 190 and 195 of the cycle, and frame 199 returns it to
            // steady.
            if (PirateGame.frameCounter % 200 == 190 || PirateGame.frameCounter % 200 == 195) {
               this.effect.drawFrame(0, this.x + this.offsetX + 11, this.y + this.offsetY + 14, 0, 3, g);
            }

            if (PirateGame.frameCounter % 200 == 199) {
               this.blinkPhase = 0;
            }
            break;
         default:
            break;
         }
      }

      if (!GameScene2.flagK && (this.imageId == 259 || this.imageId == 263)) {
         // Loaded once and held in a static field shared by every gate tile until clears drops it.
         if (gateImage == null) {
            gateImage = ImageHolder.loadFromResource("/bg/gate.png");
         }

         g.drawImage(gateImage, this.x + this.offsetX, this.y + this.offsetY, 0);
         return;
      }

      // With a null model nothing is drawn.
      if (tile.model != null) {
         g.drawImage(tile.model, this.x + this.offsetX, this.y + this.offsetY, 0);
      }
   }

   public final ModelRef getTileData() {
      return Cache.get(this.imageId, Cache.models, (short) 0);
   }

   public static void initStatics() {
   }

   public static void cinitclone() {
      Loader.addValue(41);
      initStatics();
   }

   public static void clears() {
      gateImage = null;
   }

   static {
      Static.regClass(18);
      cinitclone();
   }
}
