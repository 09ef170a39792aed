/*
 * Moves a rectangle held as two corners at a fixed velocity: setBounds sets the corners, velocity
 * and active flag, and each step shifts both corners by the velocity and counts one frame in
 * animFrame.
 */
package game22;

public final class Mover {

    public int x1;
    public int y1;
    public int x2;
    public int y2;
    private int velX;
    private int velY;
    public int animFrame;
    public int animDelay;
    public boolean isActive;

    public Mover()
    {
        isActive = false;
    }

    public final void setBounds(int x1, int y1, int x2, int y2, int velX, int velY, boolean isActive)
    {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.velX = velX;
        this.velY = velY;
        this.isActive = isActive;
    }

    public final void step()
    {
        x1 += velX;
        x2 += velX;
        y1 += velY;
        y2 += velY;
        animFrame++;
    }
}
