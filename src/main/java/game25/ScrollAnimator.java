/*
 * Animates a two-axis scroll position. setBounds and setPosition clamp a point and jump both the
 * current and target positions to it, while setTarget changes only the goal. Each update call then
 * moves the current position toward the target by a spring step. X stays within 0..maxX, but Y is
 * capped only at maxY and can go as low as -50.
 */
package game25;

public final class ScrollAnimator
{
    private int springForceX;
    /**
     * Velocity is kept in sixteenths of a unit, so only its remainder below 16 survives between
     * updates.
     */
    private int velocityX;
    private int springForceY;
    private int velocityY;
    public int maxX;
    public int maxY;
    public int currentX;
    public int currentY;
    public int targetX;
    public int targetY;

    public final void setBounds(int maxX, int maxY, int targetX, int targetY)
    {
        this.maxX = maxX;
        this.maxY = maxY;
        // Negative limits become zero, so an empty range pins both axes at 0.
        if (this.maxY < 0)
        {
            this.maxY = 0;
        }

        if (this.maxX < 0)
        {
            this.maxX = 0;
        }

        if (targetX > maxX)
        {
            targetX = maxX;
        }
        if (targetX < 0)
        {
            targetX = 0;
        }

        if (targetY > maxY)
        {
            targetY = maxY;
        }
        if (targetY < 0)
        {
            targetY = 0;
        }
        this.currentX = targetX;
        this.currentY = targetY;
        this.targetX = targetX;
        this.targetY = targetY;
    }

    public final void setPosition(int targetX, int targetY, boolean clampY)
    {
        if (targetX < 0)
        {
            targetX = 0;
        }

        if (targetX > this.maxX)
        {
            targetX = this.maxX;
        }

        if (clampY)
        {
            if (targetY < 0)
            {
                targetY = 0;
            }
        }
        else if (targetY < -50)
        {
            targetY = -50;
        }

        if (targetY > this.maxY)
        {
            targetY = this.maxY;
        }
        this.currentX = targetX;
        this.currentY = targetY;
        this.targetX = targetX;
        this.targetY = targetY;
    }

    public final void setTarget(int targetX, int targetY)
    {
        this.targetX = targetX;
        this.targetY = targetY;
    }

    public final void update()
    {
        // Moves the current position toward the target, keeping the low 4 bits as a fractional remainder.
        if (this.currentX != this.targetX)
        {
            // Each step moves about a quarter of the distance plus any carried remainder. For a
            // distance of 10, the force is 20 and velocity becomes 20, so current moves 1 and
            // velocity keeps 4.
            this.springForceX = this.targetX - this.currentX << 1;
            this.velocityX += this.springForceX;
            this.currentX += this.velocityX >> 4;
            // Because the shift floors, a distance of -10 moves by -2 and leaves a remainder of
            // 12.
            this.velocityX &= 0xF;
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
            this.springForceY = this.targetY - this.currentY << 1;
            this.velocityY += this.springForceY;
            this.currentY += this.velocityY >> 4;
            this.velocityY &= 0xF;
            // Y has no lower clamp here, so overscroll set by setPosition is kept.
            if (this.currentY > this.maxY)
            {
                this.currentY = this.maxY;
            }
        }
    }
}
