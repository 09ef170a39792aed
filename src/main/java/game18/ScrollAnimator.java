package game18;

/**
 * Scroll pan system with spring-physics animation.
 *
 * Both X and Y axes spring toward their targets each frame:
 *   accelX = (targetX - curX) << 1   → spring force
 *   velX  += accelX                  → accumulate
 *   curX  += velX >> 4               → ~1/16 per frame
 *   velX &= 0xF                      → subpixel residual
 *
 * While animating, X is clamped to [0, maxX] and Y only to at most maxY.
 */
public final class ScrollAnimator {

    public int curX, curY;
    public int targetX, targetY;
    public int maxX, maxY;

    private int accelX, velocityX;
    private int accelY, velocityY;

    /** Set scroll bounds and initialize position/target. */
    public final void setBounds(int maxX, int maxY, int initX, int initY) {
        this.maxX = maxX;
        this.maxY = maxY;
        if (this.maxY < 0) this.maxY = 0;
        if (this.maxX < 0) this.maxX = 0;
        // The upper clamp runs before the lower one, so a negative max still yields 0.
        if (initX > maxX) initX = maxX;
        if (initX < 0) initX = 0;
        if (initY > maxY) initY = maxY;
        if (initY < 0) initY = 0;
        // Initialize current position and target
        curX = initX;
        curY = initY;
        targetX = initX;
        targetY = initY;
    }

    /** Instant scroll to a position, clamped to bounds. */
    public final void scrollTo(int x, int y, boolean topOnly) {
        if (x < 0) x = 0;
        if (x > maxX) x = maxX;
        if (topOnly) {
            if (y < 0) y = 0;
        } else {
            // Allows Y to go up to 50 below zero unless topOnly.
            if (y < -50) y = -50;
        }
        if (y > maxY) y = maxY;
        curX = x; curY = y;
        targetX = x; targetY = y;
    }

    /** Set the target for spring animation. */
    public final void setTarget(int x, int y) {
        targetX = x;
        targetY = y;
    }

    /** Advance one frame of spring physics. */
    public final void animate() {
        if (curX != targetX) {
            // Each step is (2*distance + residual) >> 4. For example, going from 0 toward 10 moves
            // 1 and leaves 4, then moves 1 and leaves 6.
            accelX = (targetX - curX) << 1;
            velocityX += accelX;
            curX += velocityX >> 4;
            // Keeps only the low four bits, so the carried residual is always 0..15, even when
            // velocity is negative (-20 >> 4 moves -2 and leaves 12).
            velocityX &= 0xF;
            if (curX < 0) curX = 0;
            if (curX > maxX) curX = maxX;
        }
        if (curY != targetY) {
            accelY = (targetY - curY) << 1;
            velocityY += accelY;
            curY += velocityY >> 4;
            velocityY &= 0xF;
            // No lower clamp on Y.
            if (curY > maxY) curY = maxY;
        }
    }
}
