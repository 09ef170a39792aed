/*
 * Holds position, velocity, size and display data for an entity; advance moves it by one velocity
 * step per call with no bounds check and counts the calls.
 */
package game15;

public final class MovingEntity {

    public int posX;
    public int posY;
    public int width;
    public int height;
    public int turnDelay = 0;
    public int maxSpeed;
    public int velocityX;
    public int velocityY;
    public int frameCount;
    public int animDelay;
    public int hitWidth;
    public int hitHeight;
    public int healthPoints;
    /** Number of times advance() has been called. */
    public int stepCount;
    public int colorIndex;
    public int ammo;
    public int level;
    public int score;
    public int rank;
    public int mass;
    public String label;
    public boolean visible = false;
    public boolean flipped = false;
    public TileSprite sprite;
    public Character2 target;

    public MovingEntity() {
    }

    public MovingEntity(int x, int y) {
        posX = x;
        posY = y;
    }

    /**
     * Move this particle to its next visual location along its defined
     * trajectory.
     */
    public final void advance() {
        stepCount++;
        // posX 10 with velocityX 3 gives 13 after one call.
        posX += velocityX;
        posY += velocityY;
    }
}
