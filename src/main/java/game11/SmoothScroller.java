/*
 * Eases x and y toward targetX and targetY by about an eighth of the remaining gap per step,
 * keeping sixteenth-step remainders in the momentum fields. configure and setTargetClamped snap
 * position and target together, while setTarget moves only the target, which step then approaches.
 */
package game11;

/**
 * Eases a position toward its target within configured bounds.
 */
public final class SmoothScroller {

    public int x, y;
    public int targetX, targetY;
    public int maxX, maxY;

    private int deltaX, momentumX;
    private int deltaY, momentumY;

    public final void configure(int mx, int my, int sx, int sy) {
        maxX = mx; maxY = my;
        if (maxY < 0) maxY = 0;
        if (maxX < 0) maxX = 0;
        if (sx > maxX) sx = maxX;
        if (sx < 0)    sx = 0;
        if (sy > maxY) sy = maxY;
        if (sy < 0)    sy = 0;
        x = sx; y = sy;
        targetX = sx; targetY = sy;
    }

    public final void setTargetClamped(int tx, int ty, boolean clamp) {
        if (tx < 0) tx = 0;
        if (tx > maxX) tx = maxX;
        // when not clamped, y may go slightly above the top
        if (clamp) { if (ty < 0) ty = 0; }
        else       { if (ty < -50) ty = -50; }
        if (ty > maxY) ty = maxY;
        x = tx; y = ty;
        targetX = tx; targetY = ty;
    }

    public final void setTarget(int tx, int ty) {
        targetX = tx; targetY = ty;
    }

    public final void step() {
        if (x != targetX) {
            deltaX = (targetX - x) << 1;
            momentumX += deltaX;
            // Example: x=0, targetX=100 and momentumX=0 give deltaX=200, so x moves by 12 and
            // momentumX keeps 8.
            x += momentumX >> 4;
            // For negative momentum the floored shift plus this mask still leave a 0..15
            // remainder.
            momentumX &= 0xF;
            if (x < 0) x = 0;
            if (x > maxX) x = maxX;
        }
        if (y != targetY) {
            deltaY = (targetY - y) << 1;
            momentumY += deltaY;
            y += momentumY >> 4;
            momentumY &= 0xF;
            // y is only capped above, so a negative y stays possible.
            if (y > maxY) y = maxY;
        }
    }
}
