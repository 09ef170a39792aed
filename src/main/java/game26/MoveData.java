/*
 * Mutable record for an animated, moving element: position, size, velocity, timing, colour and
 * owner. step adds velocity to position once and counts its age, and other code reads and writes
 * the fields directly.
 */
package game26;

public final class MoveData {
    public MoveData() {
    }

    /**
     * Stores the two arguments as the starting x and y.
     */
    public MoveData(int begin, int end) {
        x = begin;
        y = end;
    }

    /**
     * Meant to be called once per tick. It applies only velocity; the accel fields are not touched
     * here.
     */
    public final void step() {
        ++age;
        x += velocityX;
        y += velocityY;
    }

    public int x;
    public int y;
    public int width;
    public int height;
    public int anchorY = 0;
    public boolean hidden = false;
    public boolean flipped = false;
    public int color;
    public int velocityX;
    public int velocityY;
    public int age;
    public int maxAge;
    public int alpha;
    public int accelX;
    public int accelY;
    public Animation animation;
    public String label;
    public int delay;
    public int startFrame;
    public int lifetime;
    public int priority;
    public int spawnX;
    public int spawnY;
    public Character2 owner;
    public int radius;
}
