/*
 * Keeps a scroll position inside the ranges 0..maxX and, for Y, up to maxY, and eases it toward a
 * target. setBoundsAndPosition and scrollTo jump there at once by setting both position and
 * target. setTarget moves only the target, and each later update call moves the position a
 * fraction of the remaining distance.
 */
package game20;

public final class ScrollPhysics {
    public int scrollX;
    public int scrollY;
    public int targetX;
    public int targetY;
    public int maxX;
    public int maxY;
    private int springForceX;
    private int velocityX;
    private int springForceY;
    private int velocityY;

    /** Fixed-point shift: the low bits of the accumulated velocity carry over to the next update. */
    private static final int SPRING_DAMPING = 4;

    public final void setBoundsAndPosition(int newMaxX, int newMaxY, int newX, int newY) {
        int i = newMaxX;
        this.maxX = i;
        i = newMaxY;
        this.maxY = i;

        // Negative bounds become 0, but the position below is clamped against the raw arguments:
        // with newMaxX -5 and newX 3, newX goes to -5, then to 0.
        if (this.maxY < 0) {
            this.maxY = 0;
        }
        if (this.maxX < 0) {
            this.maxX = 0;
        }

        if (newX > newMaxX) {
            newX = newMaxX;
        }
        if (newX < 0) {
            newX = 0;
        }

        if (newY > newMaxY) {
            newY = newMaxY;
        }
        if (newY < 0) {
            newY = 0;
        }

        this.scrollX = newX;
        this.scrollY = newY;
        this.targetX = newX;
        this.targetY = newY;
    }

    public final void scrollTo(int x, int y, boolean clampToZero) {
        if (x < 0) {x = 0;}

        if (x > maxX) {
            x = maxX;
        }

        // Unless clampToZero is set, Y may go as far as -50, above the top.
        if (clampToZero) {
            if (y < 0) {
                y = 0;
            }
        }
        else if (y < -50) {
            y = -50;
        }

        if (y > maxY) {
            y = maxY;
        }

        scrollX = x;
        scrollY = y;
        targetX = x;
        targetY = y;
    }

    public final void setTarget(int x, int y) {
        this.targetX = x;
        this.targetY = y;
    }

    public final void update() {
        int newX = this.scrollX;
        int springForce;
        int newY;

        if (newX != this.targetX) {
            // Adds twice the gap to a sixteenths accumulator: scrollX 0, target 10 gives 20, so
            // the step is 20>>4 = 1 and 4 is carried over to the next update.
            springForce = this.targetX - newX << 1;
            this.springForceX = springForce;
            newX = springForce;
            this.velocityX += newX;
            newX = this.scrollX + (this.velocityX >> SPRING_DAMPING);
            this.scrollX = newX;
            // The mask keeps the floor remainder, also for negatives: -20 gives a step of -2 and a
            // carry of 12.
            this.velocityX &= 15;
            if (newX < 0) {
                this.scrollX = 0;
            }

            if (this.scrollX > this.maxX) {
                this.scrollX = this.maxX;
            }
        }

        // The Y axis clamps only at maxY, so a negative target can hold scrollY below 0.
        if (this.scrollY != this.targetY) {
            newY = this.targetY - this.scrollY << 1;
            this.springForceY = newY;
            this.velocityY += newY;
            newY = this.scrollY + (this.velocityY >> SPRING_DAMPING);
            this.scrollY = newY;
            this.velocityY &= 15;
            if (newY > this.maxY) {
                this.scrollY = this.maxY;
            }
        }
    }
}
