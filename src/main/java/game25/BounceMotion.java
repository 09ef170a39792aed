/*
 * Makes a random hop in offset: at rest, each update starts a hop when randomInt(50) returns 0,
 * offset goes negative and climbs back as velocity grows by one per call, and once it passes above
 * zero all three fields return to rest.
 */
package game25;

public final class BounceMotion
{
    public void update()
    {
        if (offset == 0)
        {
            if (MathUtil.randomInt(50) == 0)
            {
                velocity = -MathUtil.randomRange(2, 4);
                moving = true;
            }
        }
        else if (offset > 0)
        {
            moving = false;
            velocity = 0;
            offset = 0;
        }

        if (moving || offset != 0) offset += velocity;
        velocity++;
    }

    public int offset;
    private int velocity;
    private boolean moving = false;
}
