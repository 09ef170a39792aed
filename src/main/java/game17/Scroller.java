/*
 * Keeps a 2D scroll position that eases toward a target within 0..maxX and 0..maxY. setBounds or
 * setPositionClamped place the position and target together, setTarget moves only the target, and
 * animate, called once per step, closes part of the remaining gap.
 */
package game17;

public final class Scroller {

    public int posX, posY;
    public int targetX, targetY;
    public int maxX, maxY;
    
    /**
     * Each velocity field keeps the leftover sixteenths of a pixel between animate calls, so small
     * gaps still close.
     */
    private int deltaX, velocityX;
    private int deltaY, velocityY;
    
    public Scroller() {
    }
    
    public final void setBounds(int maxX, int maxY, int posX, int posY) {
        this.maxX = maxX;
        this.maxY = maxY;
        // Negative limits become zero, so the range 0..max is never empty.
        if (this.maxY < 0) {
            this.maxY = 0;
        }
        if (this.maxX < 0) {
            this.maxX = 0;
        }
        
        // Clamp initial position
        if (posX > maxX) {
            posX = maxX;
        }
        if (posX < 0) {
            posX = 0;
        }
        if (posY > maxY) {
            posY = maxY;
        }
        if (posY < 0) {
            posY = 0;
        }
        
        this.posX = posX;
        this.posY = posY;
        this.targetX = posX;
        this.targetY = posY;
    }
    
    public final void setPositionClamped(int x, int y, boolean yMin) {
        if (x < 0) {
            x = 0;
        }
        if (x > maxX) {
            x = maxX;
        }
        
        if (yMin) {
            if (y < 0) y = 0;
        } else {
            // Without yMin, y may go up to 50 above zero.
            if (y < -50) y = -50;
        }
        
        if (y > maxY) {
            y = maxY;
        }
        
        posX = x;
        posY = y;
        targetX = x;
        targetY = y;
    }

    public final void setTarget(int tx, int ty) {
        this.targetX = tx;
        this.targetY = ty;
    }

    public final void animate() {
        // Ease toward the target in 1/16 steps, keeping the fractional remainder
        if (posX != targetX) {
            // For example, posX 0 and targetX 10 with velocity 0 give velocity 20, so posX moves 1
            // and 4 sixteenths carry over.
            deltaX = (this.targetX - this.posX) << 1;
            velocityX += deltaX;
            posX += (velocityX >> 4);
            velocityX &= 0x0F;
            if (posX < 0) { posX = 0; }
            if (posX > maxX) { posX = maxX; }
        }
        if (posY != targetY) {
            deltaY = (this.targetY - this.posY) << 1;
            velocityY += deltaY;
            posY += (velocityY >> 4);
            velocityY &= 0x0F;
            // Y is clamped only at maxY, so a negative posY set through setPositionClamped is not
            // raised to zero here.
            if (posY > maxY) { posY = maxY; }
        }
    }
}
