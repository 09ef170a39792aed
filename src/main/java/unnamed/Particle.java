/*
 * Holds the state of one particle, which step moves forward one tick at a time.
 */
package unnamed;

public final class Particle {
   public boolean active;
   public byte kind;
   public int posX;
   public int posY;
   public int baseX;
   public int baseY;
   public int age;
   public int lifetime;
   public int velX;
   public int velY;
   public int accX;
   public int accY;
   public int width;
   public int height;
   public int colour;
   public int alpha;
   public int rotation;
   public Character texture;

   public Particle(int x, int y) {
      super();
      this.active = false;
      this.texture = null;
      this.posX = x;
      this.posY = y;
   }

   public Particle() {
      super();
      this.active = false;
      this.texture = null;
   }

   /**
    * Each call adds one to age and moves the particle by one velocity step. Velocity is not
    * changed here, so velX 2 moves posX by 2 per call.
    */
   public final void step() {
      ++this.age;
      this.posX += this.velX;
      this.posY += this.velY;
   }
}
