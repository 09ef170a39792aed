/*
 * Holds one particle's position, velocity, size, colour and timing fields, all public for outside
 * code to set; advance moves it one velocity step and counts the frame.
 */
package game24;

public final class Particle {
    public boolean active = false;
    public byte type;
    public int x;
    public int y;
    public int startX;
    public int startY;
    public int frame;
    public int life;
    public int velocityX;
    public int velocityY;
    public int endX;
    public int endY;
    public int width;
    public int height;
    public int colour;
    public int alpha;
    public int duration;
    public Character effect = null;

    public Particle(int i, int j) {
        x = i;
        y = j;
    }

    public Particle() {
    }

    public final void advance() {
        frame++;
        x += velocityX;
        y += velocityY;
    }
}
