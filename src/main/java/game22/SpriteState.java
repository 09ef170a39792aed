/*
 * Holds position, velocity, animation, combat and ownership values for one sprite; advance moves
 * it by its velocity once per tick.
 */
package game22;

public final class SpriteState {
    public int x;
    public int y;
    public int targetX;
    public int targetY;
    public int velocityX;
    public int velocityY;
    public int frameIndex;
    public int frameCount;
    public int elapsed = 0;
    /**
     * Sprites start hidden and unselected.
     */
    public boolean visible = false;
    public int width;
    public int offsetX;
    public int offsetY;
    public int ticks;
    public int speed;
    public int turnRate;
    public int hitPoints;
    public int rangeValue;
    public int animTime;
    public FrameSequence drawable;
    public int priority;
    public Creature4 owner;
    public int cooldown;
    public String label;
    public boolean selected = false;

    public SpriteState() {
    }

    public SpriteState(int initX, int initY) {
        this.x = initX;
        this.y = initY;
    }

    public final void advance() {
        // ticks counts the calls to advance.
        this.ticks++;
        this.x += this.velocityX;
        this.y += this.velocityY;
    }
}
