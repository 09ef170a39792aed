package game14;

public final class MovingSprite {

    public Animation sprite;
    public Character owner;
    public int layer;
    public String label;
    public int spriteFrame;
    public int frameCount;
    public int posX;
    public int posY;
    public int zOrder;
    public int phase;
    public int velocityX;
    public int velocityY;
    public int accelX;
    public int accelY;
    public int targetX;
    public int originX;
    public int originY;
    public int widthPx;
    public int heightPx;
    public int fadeStep;
    public int fadeLimit;
    public int hitPoints;
    public int maxHitPoints;
    public boolean selected;
    public boolean flagged;

    public MovingSprite() {
        phase = 0;
        selected = false;
        flagged = false;
    }

    public MovingSprite(final int x, final int y) {
        this();
        posX = x;
        posY = y;
    }

    /**
     * Counts one frame and moves by the velocity. Acceleration is not applied here, so the
     * velocity stays constant unless callers change it.
     */
    public final void advanceFrame() {
        ++frameCount;
        posX += velocityX;
        posY += velocityY;
    }
}
