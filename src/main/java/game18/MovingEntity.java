/*
 * Holds position, velocity, sizing, life and display state for one moving object; advance moves it
 * by one tick.
 */
package game18;

public final class MovingEntity {
   public int posX;
   public int posY;
   public int startX;
   public int startY;
   public int offsetY = 0;
   public int width;
   public int velX;
   public int velY;
   public int hitWidth;
   public int hitHeight;
   public int frameWidth;
   public int frameHeight;
   public int spriteX;
   public int ticks;
   public int spriteY;
   public int life;
   public int maxLife;
   public int speed;
   public int level;
   public int score;
   public String label;
   public boolean visible = false;
   public boolean dead = false;
   public FrameSequence sprite;
   public Actor target;

   public MovingEntity() {
   }

   public MovingEntity(int x, int y) {
      this.posX = x;
      this.posY = y;
   }

   /**
    * Each call adds the velocity once, so motion is linear, e.g. velX 3 moves posX 3 units per
    * tick while ticks counts the calls.
    */
   public final void advance() {
      this.ticks++;
      this.posX += this.velX;
      this.posY += this.velY;
   }
}
