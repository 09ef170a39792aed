/*
 * Mutable sprite record: advance moves the position by the velocity once per call and counts
 * ticks. The other fields are plain public state that callers set and read.
 */
package game12;

public final class MovingSprite {
    public int posX;
    public int posY;
    public int startX;
    public int startY;
    public int offsetX = 0;
    public int offsetY;
    public int velocityX;
    public int velocityY;
    public int frameWidth;
    public int frameHeight;
    public int scaleX;
    public int scaleY;
    public int frameCount;
    public int tickCount;
    public int minX;
    public int minY;
    public int maxX;
    public int maxY;
    public int animFrame;
    public int animSpeed;
    public String label;
    public boolean visible = false;
    public boolean selected = false;
    public SpriteAnimation owner;
    public Character2 target;

    public MovingSprite() {

    }

    public MovingSprite(int x, int y) {
        this.posX = x;
        this.posY = y;
    }

    /**
     * At (10, 5) with velocity (3, -2), one call moves the sprite to (13, 3) and raises tickCount
     * by one.
     */
    public final void advance() {
        this.tickCount++;
        this.posX += this.velocityX;
        this.posY += this.velocityY;
    }
}
