/*
 * Moves a point and its target together by a fixed delta per step and counts the steps; setState
 * leaves steps and frame unchanged.
 */
package game23;

public final class Mover {
   private int stepX;
   private int stepY;
   public int x;
   public int y;
   public int targetX;
   public int targetY;
   public int steps;
   public boolean visible = false;
   public int frame;

   public final void setState(int x, int y, int targetX, int targetY, int stepX, int stepY, boolean visible) {
      this.x = x;
      this.y = y;
      this.targetX = targetX;
      this.targetY = targetY;
      this.stepX = stepX;
      this.stepY = stepY;
      this.visible = visible;
   }

   /**
    * The offset between the two points stays constant: with stepX 2, x goes from 10 to 12 and
    * targetX from 30 to 32.
    */
   public final void step() {
      this.x += this.stepX;
      this.targetX = this.targetX + this.stepX;
      this.y += this.stepY;
      this.targetY = this.targetY + this.stepY;
      ++this.steps;
   }
}
