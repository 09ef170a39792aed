/*
 * Tracks a 2D scroll position clamped to 0..maxX and 0..maxY and eases it toward a target one step
 * per advance call. setBoundsAndPosition and moveWithOverscroll set current and target together;
 * setFinalPosition sets only the target.
 */
package game15;

public final class Scroller {
    public int currX;
    public int currY;
    public int finalX;
    public int finalY;
    public int maxX;
    public int maxY;
    private int accelX;
    private int velocityX;
    private int accelY;
    private int velocityY;

    public final void setBoundsAndPosition(int maxX, int maxY, int currX, int currY) {
        this.maxX = maxX;
        this.maxY = maxY;
        if (this.maxY < 0) { this.maxY = 0; };
        if (this.maxX < 0) { this.maxX = 0; };
        if (currX > maxX) { currX = maxX; };
        if (currX < 0) { currX = 0; };
        if (currY > maxY) { currY = maxY; };
        if (currY < 0) { currY = 0; };
        // Target equals current, so advance does nothing until a new target is set.
        this.finalX = currX;
        this.finalY = currY;
        this.currX = currX;
        this.currY = currY;
    }

    // When overscroll is allowed, y may go up to 50 above the top edge.
    public final void moveWithOverscroll(int x, int y, boolean overscrollDisabled) {
        if (x < 0) { x = 0; };
        if (x > maxX) { x = maxX; };
        if (overscrollDisabled) {
            if (y < 0) { y = 0; };
        } else if (y < -50 ) { y = -50; }
        if (y > maxY) { y = maxY; };
        this.currX = x;
        this.currY = y;
        this.finalX = x;
        this.finalY = y;
    }

    public final void setFinalPosition (int x, int y) {
        this.finalX = x;
        this.finalY = y;
    }

    // Eases the current position toward the final one; the sub-step remainder
    // is kept in 1/16 units between calls.
    public final void advance () {
        if (currX != finalX) {
            // Precedence gives (finalX - currX) * 2; from 0 toward 16, velocityX becomes 32, currX
            // gains 2 and 0 remains, about an eighth of the gap.
            accelX = finalX - currX << 1;
            velocityX += accelX;
            currX += velocityX >> 4;
            // For -33 the shift gives -3 and the mask 15, which still sum to -33.
            velocityX &= 0x0F;
            if (currX < 0) { currX = 0; }
            if (currX > maxX) { currX = maxX; }
        }
        if (currY != finalY) {
            accelY = finalY - currY << 1;
            velocityY += accelY;
            currY += velocityY >> 4;
            velocityY &= 0x0F;
            // No lower clamp, so a position above the top edge eases back down.
            if (currY > maxY) { currY = maxY; }
        }
    }

}
