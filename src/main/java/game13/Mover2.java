/*
 * Holds a point with per-step deltas plus speed, bound, timing and reference fields that callers
 * set and read; advance is its only behaviour.
 */
package game13;

public final class Mover2 {

    public int x;

    public int y;

    public int startX;

    public int startY;

    public int angle = 0;

    public int limit;

    public int dx;

    public int dy;

    public int speedX;

    public int speedY;

    public int accelX;

    public int accelY;

    public int width;

    public int steps;

    public int originX;

    public int originY;

    public int maxX;

    public int maxY;

    public int frame;

    public int duration;

    public String label;

    public boolean visible = false;

    public boolean active = false;

    public Animation renderer;

    public Actor3 target;

    public Mover2() {
    }

    public Mover2(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Each call adds one step of dx and dy and counts it, so after 3 calls with dx 2 the x value
     * has grown by 6.
     */
    public final void advance() {
        this.steps++;
        this.x += this.dx;
        this.y += this.dy;
    }
}
