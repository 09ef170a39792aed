/*
 * Holds a position and a target point that `step` shifts together by a fixed speed per call,
 * counting calls in `steps`. `reset` loads new points, speeds and the `reversed` flag, but leaves
 * `steps` and `elapsed` as they were.
 */
package game25;

public final class Movement {
   public int posX;
   public int posY;
   public int targetX;
   public int targetY;
   private int speedX;
   private int speedY;
   public int steps;
   public int elapsed;
   public boolean reversed = false;

   public final void reset(int startX, int startY, int endX, int endY, int deltaX, int deltaY, boolean reversed) {
      this.posX = startX;
      this.posY = startY;
      this.targetX = endX;
      this.targetY = endY;
      this.speedX = deltaX;
      this.speedY = deltaY;
      this.reversed = reversed;
   }

   public final void step() {
      this.posX += this.speedX;
      this.targetX += this.speedX;
      this.posY += this.speedY;
      this.targetY += this.speedY;
      ++this.steps;
   }
}
