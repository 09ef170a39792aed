package game20;

public final class Shaker
{
    public int offset;
    private int velocity;
    private boolean shaking = false;

    public final void update()
    {
        // Random chance to start shake
        if (offset == 0)
        {
            if (MathUtil.randomBelow(50) == 0)
            {
                velocity = -MathUtil.randomRange(2, 4);
                shaking = true;
            }
        }
        else if (offset > 0)
        {
            // Reset once the offset has come back past zero
            shaking = false;
            velocity = 0;
            offset = 0;
        }

        // Apply velocity
        if (shaking || offset != 0)
        {
            offset += velocity;
        }
        velocity++;
    }
}
