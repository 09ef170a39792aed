/*
 * Holds a moving object's position, spawn point, velocity and assorted stats; step() advances it
 * by one tick.
 */
package game20;

public final class Mover {
   public int x;
   public int y;
   public int spawnX;
   public int spawnY;
   public int offset = 0;
   public int width;
   public int velocityX;
   public int velocityY;
   public int radius;
   public int speed;
   public int hitPoints;
   public int maxHitPoints;
   public int damage;
   public int frameCount;
   public int level;
   public int index;
   public int dwell;
   public int lifespan;
   public int state;
   public int timer;
   public String label;
   public boolean visible = false;
   public boolean flipped = false;
   public SpriteFrames sprite;
   public Character target;

   public Mover() {
   }

   /**
    * One tick of constant velocity: with velocity 3, -2, a mover at 10, 10 ends at 13, 8 and
    * frameCount grows by one.
    */
   public final void step() {
      this.frameCount++;
      this.x += this.velocityX;
      this.y += this.velocityY;
   }

   public Mover(int x, int y) {
      this.x = x;
      this.y = y;
   }
}
