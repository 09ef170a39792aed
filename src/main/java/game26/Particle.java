/*
 * Holds the mutable state of one moving effect, and step advances it by one tick.
 */
package game26;

public final class Particle {
    public boolean dirty = false;
    public byte kind;
    public int x;
    public int y;
    public int startX;
    public int startY;
    public int frame;
    public int color;
    public int velocityX;
    public int velocityY;
    public int speed;
    public int gravity;
    public int fadeRate;
    public int lifetime;
    public int angle;
    public int radius;
    public int health;
    public Character2 callback;

    public Particle(int i, int j)
    {
        callback = null;
        x = i;
        y = j;
    }

    public Particle()
    {
        callback = null;
    }

    /**
     * Adds one to frame and adds the velocities unchanged, so velocityX = 3 moves x by 3 per call;
     * only frame, x and y change here.
     */
    public final void step()
    {
        frame++;
        x += velocityX;
        y += velocityY;
    }
}
