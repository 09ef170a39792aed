/*
 * Tracks a 2D scroll offset that eases toward a target: the two setters place current and target
 * together inside bounds, setFinalPosition moves only the target, and each animate call closes
 * part of the remaining gap, carrying fractional motion in the private velocity fields.
 */
package game16;

public final class SpringScroller {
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

    public final void setBoundsAndPosition(int maxX, int maxY, int x, int y) {
        this.maxX = maxX;
        this.maxY = maxY;
        if (this.maxY < 0) this.maxY = 0;
        if (this.maxX < 0) this.maxX = 0;
        if (x > maxX) x = maxX;
        if (x < 0) x = 0;
        if (y > maxY) y = maxY;
        if (y < 0) y = 0;
        currX = x;
        currY = y;
        finalX = x;
        finalY = y;
    }

    /**
     * Here y may reach -50 unless strictTop is true.
     */
    public final void setPositionClamped(int x, int y, boolean strictTop) {
        if (x < 0) x = 0;
        if (x > maxX) x = maxX;
        if (strictTop) {
            if (y < 0) y = 0;
        } else if (y < -50) {
            y = -50;
        }
        if (y > maxY) y = maxY;
        currX = x;
        currY = y;
        finalX = x;
        finalY = y;
    }

    /**
     * The target is not clamped; animate clamps current instead.
     */
    public final void setFinalPosition(int x, int y) {
        finalX = x;
        finalY = y;
    }

    public final void animate() {
        // Steps toward the target in 1/16 units, keeping the fractional remainder for the next step.
        if (currX != finalX) {
            // Twice the gap in sixteenths moves about an eighth of it per step: from 0 toward 10,
            // velocity 20 gives currX 1 and remainder 4, then 4+18=22 gives 2.
            accelX = (finalX - currX) << 1;
            velocityX += accelX;
            currX += velocityX >> 4;
            // Arithmetic shift floors negatives, so -3 moves by -1 and leaves 13.
            velocityX &= 0xF;
            if (currX < 0) currX = 0;
            if (currX > maxX) currX = maxX;
        }
        if (currY != finalY) {
            accelY = (finalY - currY) << 1;
            velocityY += accelY;
            currY += velocityY >> 4;
            velocityY &= 0xF;
            // Only maxY bounds y, so negative values set earlier are kept.
            if (currY > maxY) currY = maxY;
        }
    }
}
