/*
 * Holds the state of one moving object; advance steps the frame counter and moves the position by
 * dx and dy.
 */
package game16;

public final class MovingObject {

    public boolean active = false;
    public byte type;
    public int x;
    public int y;
    public int startX;
    public int startY;
    public int frame;
    public int lifetime;
    public int dx;
    public int dy;
    public int accelX;
    public int accelY;
    public int speed;
    public int angle;
    public int size;
    public int color;
    public int alpha;
    public Character2 target;

    public MovingObject(int x, int y) {
        this.target = null;
        this.x = x;
        this.y = y;
    }

    public MovingObject() {
        this.target = null;
    }

    /**
     * Applies velocity only; accelX, accelY, speed and angle are not read here.
     */
    public final void advance() {
        ++this.frame;
        this.x += this.dx;
        this.y += this.dy;
    }
}
