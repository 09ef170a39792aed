/*
 * Holds one particle's position, velocity, bounds and timing as plain public fields; step advances
 * it by one tick.
 */
package game19;

public final class Particle {
    public boolean active = false;
    public byte kind;
    public int x;
    public int y;
    public int left;
    public int top;
    public int age;
    public int phase;
    public int dx;
    public int dy;
    public int minX;
    public int minY;
    public int maxX;
    public int maxY;
    public int startX;
    public int startY;
    public int duration;
    public Character sprite = null;

    public Particle(int x, int y) {
        this.x = x;
        this.y = y;
    }
//===================================================================================

    public Particle() {
    }
//===================================================================================

    public final void step() {
        // One tick: age rises by one and the position moves by dx, dy with no bounds check, so x
        // 10 with dx -3 becomes 7.
        ++age;
        x += dx;
        y += dy;
    }
}
