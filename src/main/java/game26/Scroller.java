/*
 * Tracks a scroll offset that eases towards a target. reset and setPosition clamp and jump the
 * current and final positions together, setFinalPosition sets only the target, and repeated
 * advance calls close the gap.
 */
package game26;

public final class Scroller {
    public int currX;
    public int currY;

    public int finalY;
    public int finalX;

    public int maxX;
    public int maxY;

    private int accelX;
    private int velocityX;
    private int accelY;
    private int velocityY;

    /**
     * The first two arguments become the bounds maxX and maxY, floored at 0. The last two are
     * clamped into 0 to those bounds and become both the current and the final position, so
     * nothing animates.
     */
    public final void reset(int minX, int minY, int maxx, int maxy) {
        maxX = minX;
        maxY = minY;
        if (maxY < 0) {
            maxY = 0;
        }
        if (maxX < 0) {
            maxX = 0;
        }
        if (maxx > minX) {
            maxx = minX;
        }
        if (maxx < 0) {
            maxx = 0;
        }
        if (maxy > minY) {
            maxy = minY;
        }
        if (maxy < 0) {
            maxy = 0;
        }
        finalX = currX = maxx;
        finalY = currY = maxy;
    }

    public final void setPosition(int newX, int newY, boolean unlimitedScroll) {
        if (newX < 0) {
            newX = 0;
        }
        if (newX > maxX) {
            newX = maxX;
        }

        // Without the flag the vertical position may overshoot the top by up to 50
        if (unlimitedScroll) {
            if (newY < 0) {
                newY = 0;
            }
        } else if( newY < -50 ) {
            newY = -50;
        }

        if (newY > maxY) {
            newY = maxY;
        }

        finalX = currX = newX;
        finalY = currY = newY;
    }

    /**
     * Only the target changes here, with no clamping. The current position follows only through
     * repeated advance calls.
     */
    public final void setFinalPosition(int destX, int destY) {
        finalX = destX;
        finalY = destY;
    }

    // Moves the current position one step towards the final position;
    // velocity keeps a 4-bit fractional remainder between steps
    public final void advance() {


        if (currX != finalX) {
            // For example, from currX 0 to finalX 100 with no remainder, velocity becomes 200,
            // currX moves 12, and 8 is kept. Each step covers roughly an eighth of the gap.
            accelX = (finalX - currX) << 1;
            velocityX += accelX;
            currX += velocityX >> 4;
            velocityX &= 0x000f;
            if (currX < 0) {
                currX = 0;
            }
            if (currX > maxX) {
                currX = maxX;
            }
        }
        if (currY != finalY) {
            accelY = (finalY - currY) << 1;
            velocityY += accelY;
            currY += velocityY >> 4;
            velocityY &= 0x000f;
            if (currY > maxY) {
                currY = maxY;
            }
        }
    }
}
