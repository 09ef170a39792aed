package game21;

/**
 * Simple smooth-scrolling animation over x and y, clamped to bounds.
 */
public final class Scroller {

    public int currX, currY;
    public int finalX, finalY;
    public int maxX;
    public int maxY;
    private int accelX;
    private int velX;
    private int accelY;
    private int velY;

    /*
     * set max bounds for x & y and jump to the given position
     */
    public final void setBounds(int maxWidth, int maxHeight, int X, int Y) {
        maxX = maxWidth;
        maxY = maxHeight;

        // Negative bounds become 0 first, so the clamped X and Y end in [0, max].
        if (maxY < 0) {
            maxY = 0;
        }
        if (maxX < 0) {
            maxX = 0;
        }
        if (X > maxX) {
            X = maxX;
        }
        if (X < 0) {
            X = 0;
        }

        if (Y > maxY) {
            Y = maxY;
        }

        if (Y < 0) {
            Y = 0;
        }
        // Setting final too means step() starts no scroll after the jump.
        currX = X;
        currY = Y;
        finalX = X;
        finalY = Y;
    }

    public final void moveTo(int X, int Y, boolean areListItems) {

        if (X < 0) {
            X = 0;
        }

        if (X > maxX) {
            X = maxX;
        }

        if (areListItems) {
            if (Y < 0) {
                Y = 0;
            }
        } else if (Y < -50) {
            Y = -50;
        }

        if (Y > maxY) {
            Y = maxY;
        }


        currX = X;
        currY = Y;
        finalX = X;
        finalY = Y;
    }

    /*
     * set the x,y to scroll to
     */
    public final void setFinal(int X, int Y) {
        finalX = X;
        finalY = Y;
    }

    /**
     * step (smooth scroll) to the final coordinate
     */
    public final void step() {

        // if we are moving horizontally
        if (currX != finalX) {
            // scroll faster if we are further away
            accelX = (finalX - currX) << 1;
            velX += accelX;
            // Velocity is fixed point with 4 fractional bits: only whole units (vel >> 4) move the
            // position, and the mask carries the leftover sixteenths into the next step. E.g. 10
            // away: accel 20, vel 20, moves 1, keeps 4.
            currX += velX >> 4;
            // For negative velocity, >> floors and & leaves 0..15, so vel == 16*(vel >> 4) + (vel
            // & 0xf) still holds.
            velX &= 0xf;

            // if goes out of bounds, fix it
            if (currX < 0) {
                currX = 0;
            }
            if (currX > maxX) {
                currX = maxX;
            }
        }

        if (currY != finalY) {

            accelY = (finalY - currY) << 1;
            velY += accelY;
            currY += velY >> 4;
            velY &= 0xf;

            // if goes past the upper bound, fix it
            if (currY > maxY) {
                currY = maxY;
            }
        }
    }
}
