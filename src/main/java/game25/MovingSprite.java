/*
 * Holds a sprite's position, motion and display data. step is the only behaviour: each call adds
 * one to age and moves the sprite by its velocity. The remaining fields are not used by this
 * class's own methods.
 */
package game25;

public final class MovingSprite {
   public int x;
   public int y;
   public int width;
   public int height;
   public int originX = 0;
   public int originY;
   public int velocityX;
   public int velocityY;
   public int ticksLeft;
   public int maxSpeed;
   public int accelX;
   public int accelY;
   public int frame;
   public int age;
   public int hitPoints;
   public int damage;
   public int radius;
   public int colorIndex;
   public int layer;
   public int spriteId;
   public String label;
   public boolean visible = false;
   public boolean dead = false;
   public SpriteSheet sprite;
   public Mob owner;

   public MovingSprite() {
   }

   /**
    * Velocity starts at zero, so step only ages the sprite until a velocity is set.
    */
   public MovingSprite(int x, int y) {
      this.x = x;
      this.y = y;
   }

   public final void step() {
      this.age++;
      // With velocity (3,-2), a sprite at (10,10) moves to (13,8).
      this.x = this.x + this.velocityX;
      this.y = this.y + this.velocityY;
   }
}
