/*
 * Keeps a two-axis scroll position that eases toward a target inside bounds running from 0 up to
 * maxX and maxY. setBoundsAndPosition sets the bounds; setTarget then picks a destination, and
 * each step call moves the current position part of the remaining distance.
 */
package game22;

public final class Scroller
{
    public int currentX;
    public int currentY;
    public int targetX;
    public int targetY;
    public int maxX;
    public int maxY;
    private int forceX;
    private int velocityX;
    private int forceY;
    private int velocityY;

    public final void setBoundsAndPosition(int newMaxX, int newMaxY, int x, int y)
    {
        this.maxX = newMaxX;
        this.maxY = newMaxY;

        if (this.maxY < 0)
        {
            this.maxY = 0;
        }

        if (this.maxX < 0)
        {
            this.maxX = 0;
        }

        if (x > newMaxX)
        {
            x = newMaxX;
        }

        if (x < 0)
        {
            x = 0;
        }

        if (y > newMaxY)
        {
            y = newMaxY;
        }

        if (y < 0)
        {
            y = 0;
        }

        // Current and target are set equal, so the next step call does not animate.
        this.currentX = x;
        this.currentY = y;
        this.targetX = x;
        this.targetY = y;
    }

    public final void setPositionClamped(int x, int y, boolean clampTop)
    {
        if (x < 0)
        {
            x = 0;
        }

        if (x > this.maxX)
        {
            x = this.maxX;
        }

        // With clampTop false, y may go as low as -50 instead of stopping at 0.
        if (clampTop && y < 0)
        {
            y = 0;
        }
        else if (!clampTop && y < -50)
        {
            y = -50;
        }

        if (y > this.maxY)
        {
            y = this.maxY;
        }

        this.currentX = x;
        this.currentY = y;
        this.targetX = x;
        this.targetY = y;
    }

    public final void setTarget(int x, int y)
    {
        this.targetX = x;
        this.targetY = y;
    }

    // Moves the current position toward the target, keeping the fractional remainder in 1/16 units
    public final void step()
    {
        if (this.currentX != this.targetX)
        {
            // Each step adds twice the gap in sixteenths, so it moves about one eighth of the gap.
            // A gap of 80 gives 160, a move of 10 and a remainder of 0. A gap of 5 moves 0 and
            // keeps 10, then moves 1 and keeps 4.
            this.forceX = this.targetX - this.currentX << 1;
            this.velocityX += this.forceX;
            this.currentX += this.velocityX >> 4;
            this.velocityX &= 15;

            if (this.currentX < 0)
            {
                this.currentX = 0;
            }

            if (this.currentX > this.maxX)
            {
                this.currentX = this.maxX;
            }
        }

        if (this.currentY != this.targetY)
        {
            this.forceY = this.targetY - this.currentY << 1;
            this.velocityY += this.forceY;
            this.currentY += this.velocityY >> 4;
            this.velocityY &= 15;

            // Y is only limited from above here, so a negative position is kept.
            if (this.currentY > this.maxY)
            {
                this.currentY = this.maxY;
            }
        }
    }
}
