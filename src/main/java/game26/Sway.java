/*
 * Makes a random dip. At rest, a zero from nextIntBelow(50) sets a negative velocity that rises by
 * 1 each update. For example, -3 gives offsets -3, -5, -6, -6, -5, -3, 0, 4, then a reset to 0.
 */
package game26;

public final class Sway {
   public int offset;
   private int velocity;
   private boolean swaying = false;

   public final void update() {
      if (this.offset == 0) {
         if (MathUtil.nextIntBelow(50) == 0) {
            this.velocity = -MathUtil.randomRange(2, 4);
            this.swaying = true;
         }
      } else if (this.offset > 0) {
         this.swaying = false;
         this.velocity = 0;
         this.offset = 0;
      }

      if (this.swaying || this.offset != 0) {
         this.offset += this.velocity;
      }

      ++this.velocity;
   }
}
