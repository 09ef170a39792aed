/*
 * Draws a vertical scroll bar as an outlined track with a thumb. setBounds fixes the track and how
 * far the thumb can travel. setValue maps a scroll position onto the thumb offset, and draw paints
 * the track and thumb. A position past either end clamps the thumb to that end and stores a signed
 * overshoot in shake, which draw uses to shorten the thumb.
 */
package game22;

public final class ScrollBar {

   private int x;
   private int y;
   private int height;
   private int color;
   private int thumbOffset;
   private int trackLength;
   public static int barWidth;
   private static int defaultBarWidth;
   private int shake;

   static {
      Static.regClass(62);
      cinitclone();
   }

   public static void setDefaults() {
      barWidth = 24;
      defaultBarWidth = 24;
   }

   public static void cinitclone() {
      IntList.add(115);
      setDefaults();
   }

   public ScrollBar() {
      shake = 0;
   }

   public final void setBounds(int left, int top, int length) {
      x = left;
      y = top;
      height = length;
      color = -7967666;
      // barWidth is static, so this resets the thumb length shared by every ScrollBar.
      barWidth = defaultBarWidth;
      // Travel is the track height minus the thumb length: a 200-pixel track gives 176 pixels.
      trackLength = height - barWidth;
   }

   public final void draw(Painter g) {
      g.setColor(color);
      g.fillRect(x - 2, y - 1, 3, 1);
      g.fillRect(x - 3, y, 1, height - 1);
      g.fillRect(x + 1, y, 1, height - 1);
      g.fillRect(x - 2, y + height - 1, 3, 1);
      // when scrolled past an end the thumb shrinks by the overshoot
      if(shake <= 0) {
         g.fillRect(x - 2, y + thumbOffset, 3, barWidth - MathUtils.abs(shake));
      } else {
         g.fillRect(x - 2, y + thumbOffset + MathUtils.abs(shake), 3, barWidth - MathUtils.abs(shake));
      }

   }

   public final void setValue(int position, int total) {
      if(total <= 0) {
         return;
      }
      // Example: position 50 of 100 with 176 pixels of travel puts the thumb at 88.
      thumbOffset = position * trackLength / total;
      if(thumbOffset < 0 || thumbOffset > trackLength) {
         if(thumbOffset > trackLength) {
            // The overshoot is divided by 18 and then capped to plus or minus 12; 270 pixels past
            // the end gives 15, which is capped to 12.
            shake = (thumbOffset - trackLength) / 18;
            thumbOffset = trackLength;
         }

         if(thumbOffset < 0) {
            shake = thumbOffset / 18;
            thumbOffset = 0;
         }

         if(shake > 12) {
            this.shake = 12;
         } else if(this.shake < -12) {
            this.shake = -12;
         }

         return;
      }

      shake = 0;
   }

   public static void clears() {
      barWidth = 0;
      defaultBarWidth = 0;
   }
}
