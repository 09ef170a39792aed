/*
 * Holds a position and an origin that move together: configure sets both points, both speeds and
 * the moving flag, and each step adds the same per-axis speed to both points and counts the step.
 */
package game20;

public final class Movement {

	public int posX;
    public int posY;
    public int originX;
    public int originY;
    private int speedX;
    private int speedY;
    public int stepCount;
    public int timer;
    public boolean moving = false;

    public final void configure(int x, int y, int ox, int oy, int sx, int sy, boolean m) {
        posX = x;
        posY = y;
        originX = ox;
        originY = oy;
        speedX = sx;
        speedY = sy;
        moving = m;
    }

    public final void step() {
        posX += speedX;
        originX += speedX;
        posY += speedY;
        originY += speedY;
        stepCount++;
    }
}
