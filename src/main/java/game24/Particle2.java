/*
 * Plain data holder for a moving drawable item; callers set the fields directly, and only step
 * changes state.
 */
package game24;

public final class Particle2 {
   public int posX;
   public int posY;
   public int width;
   public int height;
   public int rotation = 0;
   public int startX;
   public int velocityX;
   public int velocityY;
   public int frame;
   public int duration;
   public int baseWidth;
   public int baseHeight;
   public int spriteWidth;
   public int tickCount;
   public int scale;
   public int alpha;
   public int sheetWidth;
   public int sheetHeight;
   public int layer;
   public int priority;
   public String text;
   public boolean visible = false;
   public boolean mirrored = false;
   public SpriteSheet renderer;
   public Character owner;

   public Particle2() {
   }

   public Particle2(int x, int y) {
      this.posX = x;
      this.posY = y;
   }

   /**
    * Each call counts one tick and moves the position by the velocity once, e.g. (10,5) with
    * velocity (2,-1) becomes (12,4).
    */
   public final void step() {
      ++this.tickCount;
      this.posX += this.velocityX;
      this.posY += this.velocityY;
   }
}
