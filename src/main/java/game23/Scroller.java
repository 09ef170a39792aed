/*
 * Keeps a 2D scroll position within 0..maxX and 0..maxY, either snapping to a point or easing
 * towards a target. setBoundsAndPosition or moveTo snap current and target together, and setTarget
 * sets a goal that repeated animate calls approach.
 */
package game23;

public final class Scroller {

    public int currentX, currentY, targetX, targetY, maxX, maxY;
    private int accelX, accelY, velocityX, velocityY;

    /**
     * Negative bounds become 0 and the start point is clamped into range, so (100, 50, 150, -3)
     * starts at (100, 0).
     */
    public final void setBoundsAndPosition(int x1, int y1, int x2, int y2) {
        maxX = x1;
        maxY = y1;
        if (maxY < 0) {
            maxY = 0;
        }
        if (maxX < 0) {
            maxX = 0;
        }
        if (x2 > x1) {
            x2 = x1;
        }
        if (x2 < 0) {
            x2 = 0;
        }
        if (y2 > y1) {
            y2 = y1;
        }
        if (y2 < 0) {
            y2 = 0;
        }
        currentX = x2;
        currentY = y2;
        targetX = x2;
        targetY = y2;
    }

    public final void moveTo(int x, int y, boolean clampTopToZero) {
        if (x < 0) {
            x = 0;
        }
        if (x > maxX) {
            x = maxX;
        }
        if (clampTopToZero) {
            if (y < 0) {
                y = 0;
            }
        } else if (y < -50) {
            y = -50;
        }
        if (y > maxY) {
            y = maxY;
        }
        currentX = x;
        currentY = y;
        targetX = x;
        targetY = y;
    }

    public final void setTarget(int x, int y) {
        targetX = x;
        targetY = y;
    }

    // Eases the current position towards the target; the velocity fields keep
    // the fractional remainder in 1/16 units between steps.
    public final void animate() {
        if (currentX != targetX) {
            // A gap of 40 adds 80 sixteenths, so currentX moves 5 and remainder 0 is kept; each
            // step covers an eighth of the gap.
            accelX = targetX - currentX << 1;
            velocityX += accelX;
            currentX += velocityX >> 4;
            velocityX &= 0xf;
            if (currentX < 0) {
                currentX = 0;
            }
            if (currentX > maxX) {
                currentX = maxX;
            }
        }
        if (currentY != targetY) {
            accelY = targetY - currentY << 1;
            velocityY += accelY;
            currentY += velocityY >> 4;
            velocityY &= 0xf;
            // Y has no lower clamp here, so a negative target can leave currentY below 0.
            if (currentY > maxY) {
                currentY = maxY;
            }
        }
    }
}
