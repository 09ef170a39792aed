/*
 * Keeps a 2D scroll position within 0..max bounds and eases it toward a target. Callers set bounds
 * and position, set a target with setFinalPosition, then call computeScrollOffset each frame to
 * step toward it. overScrollTo jumps straight to a position and also resets the target.
 */
package game19;

public final class Scroller {
    public int currX;
    public int currY;
    public int maxX;
    public int maxY;
    public int finalX;
    public int finalY;
    private int accelX;
    private int accelY;
    private int velocityX;
    private int velocityY;

    /**
     * Bounds are floored at zero before the position is clamped to them.
     */
    public final void setBoundsAndPosition(int maxX, int maxY, int currX, int currY) {
        this.maxX = maxX;
        this.maxY = maxY;
        if (this.maxY < 0) {
            this.maxY = 0;
        }
        if (this.maxX < 0) {
            this.maxX = 0;
        }

        if (currX > maxX) {
            currX = maxX;
        }
        if (currX < 0) {
            currX = 0;
        }

        if (currY > maxY) {
            currY = maxY;
        }
        if (currY < 0) {
            currY = 0;
        }

        this.currX = currX;
        this.currY = currY;
        this.finalX = currX;
        this.finalY = currY;
    }

    public final void overScrollTo(int currX, int currY, boolean force) {
        if (currX < 0) {
            currX = 0;
        }
        if (currX > this.maxX) {
            currX = this.maxX;
        }

        if(force){
            if(currY < 0)
                currY = 0;
        }else{
            // Unless forced, Y may go up to 50 below zero.
            if (currY < -50) {
                currY = -50;
            }
        }

        if (currY > this.maxY) {
            currY = this.maxY;
        }

        this.currX = currX;
        this.currY = currY;
        this.finalX = currX;
        this.finalY = currY;
    }

    public final void setFinalPosition(int finalX, int finalY) {
        this.finalX = finalX;
        this.finalY = finalY;
    }

    public final void computeScrollOffset() {
        if (this.currX != this.finalX) {
            // The shift binds after the subtraction, so this is twice the remaining distance; e.g.
            // a gap of 10 gives 20, which moves currX by 1 and keeps 4.
            this.accelX = this.finalX - this.currX << 1;
            this.velocityX += this.accelX;
            // 4-bit fixed point: move by the integer part, keep the fraction
            this.currX += this.velocityX >> 4;
            // For a negative velocity, the arithmetic shift rounds down and the mask leaves a
            // fraction from 0 to 15.
            this.velocityX &= 0xF;
            if (this.currX < 0) {
                this.currX = 0;
            }
            if (this.currX > this.maxX) {
                this.currX = this.maxX;
            }
        }
        if (this.currY != this.finalY) {
            this.accelY = this.finalY - this.currY << 1;
            this.velocityY += this.accelY;
            this.currY += this.velocityY >> 4;
            this.velocityY &= 0xF;
            // Y is only clamped against maxY here, so a negative target can carry currY below
            // zero.
            if (this.currY > this.maxY) {
                this.currY = this.maxY;
            }
        }
    }
}
