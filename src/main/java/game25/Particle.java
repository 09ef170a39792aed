/*
 * Holds the mutable state of one moving effect in public fields that callers read and set
 * directly; advance moves it in a straight line.
 */
package game25;

public final class Particle
{
    public int positionX;
    public int positionY;
    public int startX;
    public int startY;
    public int ticks;
    public int ageLimit;
    public int velocityX;
    public int velocityY;
    public int width;
    public int height;
    public int spriteId;
    public int offsetX;
    public int offsetY;
    public int colour;
    public int duration;
    public boolean active;
    public byte type;
    public Mob attachment;
    
    public Particle() {
        this.active = false;
        this.attachment = null;
    }
    
    public Particle(final int x, final int y) {
        this.active = false;
        this.attachment = null;
        this.positionX = x;
        this.positionY = y;
    }
    
    /**
     * Each call adds one velocity step and one tick, so velocity (3, -1) from (10, 10) gives (16,
     * 8) after two calls; ageLimit is not checked here.
     */
    public final void advance() {
        ++this.ticks;
        this.positionX += this.velocityX;
        this.positionY += this.velocityY;
    }
}
