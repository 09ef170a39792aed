/*
 * Holds the mutable state of one moving object; callers read and write its public fields directly,
 * and step() advances it by one tick.
 */
package game20;

public final class Particle {

    public int x;
    public int y;
    public int dx;
    public int dy;
    public int speed;
    public int radius;
    public int alpha;
    public int frame;
    public byte type;
    public int color;
    public int scale;
    public int width;
    public int height;
    public int health;
    public boolean dead;
    public Character target;
    public int angle;
    public int life;

    public Particle(final int x, final int y) {
        this.dead = false;
        this.target = null;
        this.x = x;
        this.y = y;
    }

    public Particle() {
        this.dead = false;
        this.target = null;
    }

    /**
     * Advances one tick by counting the frame and moving by the velocity. For example, x 10 with
     * dx -3 becomes 7.
     */
    public final void step() {
        ++this.frame;
        this.x += this.dx;
        this.y += this.dy;
    }
}
