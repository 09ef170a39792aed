/*
 * Tracks a horizontal scroll offset for text wider than maxWidth. setText measures the string and
 * resets the state, and update then moves the offset back and forth between -10 and extraWidth.
 */
package game26;

public final class ScrollingText {
   public int extraWidth;
   public int maxWidth;
   public int scrollSpeed;
   public int scrollOffset;
   public int idleTicks;
   public boolean overflowing;
   private boolean reverse;

   public ScrollingText(int maxWidth) {
      this.extraWidth = 0;
      this.scrollSpeed = 2;
      this.overflowing = false;
      this.reverse = false;
      this.maxWidth = maxWidth;
   }

   public final void setText(String text, Fonts font) {
      int width = font.strWidth(text);
      this.scrollOffset = 0;
      this.idleTicks = 0;
      this.reverse = false;
      if (width > this.maxWidth) {
         // For example, width 150 with maxWidth 100 gives extraWidth 70, so the offset passes 70
         // before turning back.
         this.extraWidth = width - this.maxWidth + 20;
         this.overflowing = true;
         return;
      }

      this.overflowing = false;
   }

   public final void update() {
      if (this.overflowing) {
         ++this.idleTicks;
         // Movement waits 10 ticks after setText, then runs 2 units per tick, with no pause at the
         // turns.
         if (this.idleTicks > 10) {
            if (!this.reverse) {
               this.scrollOffset += this.scrollSpeed;
            } else {
               this.scrollOffset -= this.scrollSpeed;
            }
         }

         if (this.scrollOffset > this.extraWidth || this.scrollOffset < -10) {
            this.reverse = !this.reverse;
            return;
         }
      } else {
         this.scrollOffset = 0;
         this.idleTicks = 0;
      }
   }
}
