package game23;

/**
 * Position that moves by a fixed step each tick.
 */
public final class MotionState {

    public Character2 owner;
    public int x, y;
    public int width, height;
    public byte type;
    public int frameTick;
    public int startFrame;
    public int dx, dy;
    public int startX, startY;
    public int minX, minY;
    public int maxX, maxY;
    public int delay;
    public boolean active;

    public MotionState(int startX, int startY) {
        active = false;
        owner = null;
        this.startX = startX;
        this.startY = startY;
    }

    public MotionState() {
        active = false;
        owner = null;
    }

    /** Advance one tick and move by dx/dy. */
    public final void step() {
        frameTick++;
        startX += dx;
        startY += dy;
    }
}
