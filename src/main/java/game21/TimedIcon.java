/*
 * Draws a cooldown icon from a sprite strip, moving to a later row as the remaining time falls,
 * with the time left printed over it. One icon per id is kept in PlayerUnit.floatingTexts.
 * remaining and duration are formatted as milliseconds.
 */
package game21;

public final class TimedIcon {

   public byte type;
   public long startTime;
   public int remaining = 0;
   public int duration;

   public final void drawIcon(Painter g, int x, int y, int size) {
      AnimatedSprite anim = PanelRenderer.spareTexture83;
      // Sizes above 32 are capped, and a size of 24 or less switches to the second texture.
      if(size > 32) {
         size = 32;
      }

      if(size <= 24) {
         anim = PanelRenderer.spareTexture84;
      }

      if(this.duration > 0) {
         if(this.remaining > 0) {
            // A duration of 10000 gives steps of 2000. A remaining of 9000 gives row 0, 1000 gives
            // row 4, and a full 10000 gives -1, which draws no icon.
            int iconType = 4 - this.remaining / (this.duration / 5);
            if(iconType >= 0 && iconType <= 5) {
               g.drawRegion(anim.image, anim.frameWidth / 2 - size / 2, anim.frameWidth / 2 - size / 2 + iconType * anim.frameHeight, size, size, 0, x, y, 0);
            }

            int seconds;
            String text;
            if((seconds = this.remaining / 1000) == 0) {
               // Under one second it shows tenths, so 450 prints 0.4. Otherwise it shows whole
               // seconds, so 2500 prints 2.
               text = new StringBuffer("0.").append(this.remaining % 1000 / 100).toString();
            } else {
               text = seconds + "";
            }

            Fonts.smallFont.drawString(g, text, x + size / 2, y + size / 2 - 5, 2);
         } else if(this.remaining > -150) {
            g.setColor(-1118516);
            g.fillRoundRect(x + 1, y + 1, size - 2, size - 2);
         }

      }
   }

   public final boolean isExpired() {
      if(this.remaining > -100) {
         return false;
      } else {
         return true;
      }
   }

   public static TimedIcon getIcon(int id) {
      TimedIcon icon;
      if((icon = (TimedIcon)PlayerUnit.floatingTexts.get(id + "")) == null) {
         icon = new TimedIcon();
         // A new icon starts at -150 with duration 0. It draws nothing, and isExpired reports true
         // until it is given a duration and time.
         icon.remaining = -150;
         icon.duration = 0;
         icon.startTime = MainCanvas.lastTickTime;
         PlayerUnit.floatingTexts.put(id + "", icon);
      }

      return icon;
   }

}
