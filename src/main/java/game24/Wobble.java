package game24;

/**
 * Random wobble/shake effect with gravity-based settling.
 * When triggered, applies a random upward velocity that gradually
 * decelerates (via increasing positive velocity representing gravity).
 * 1-in-50 chance per frame to trigger when at rest.
 */
public final class Wobble {

    /** Current vertical offset */
    public int offset;

    /** Current velocity — negative = moving up, positive = decelerating (gravity) */
    private int velocity;

    /** True while wobbling */
    private boolean active;

    public Wobble()
    {
        this.active = false;
    }

    /** Update wobble offset; triggers new wobble with 1/50 chance when at rest */
    public final void update()
    {
        // Example with velocity -3: offsets run -3, -5, -6, -6, -5, -3, 0. Any positive overshoot
        // is snapped back to zero on the next update.
        if(offset == 0)
        {
            // At rest: 2% chance per frame to trigger new wobble
            if(MathUtil.randomBelow(50) == 0)
            {
                // Random initial upward velocity: 2-4 pixels per tick
                velocity = -MathUtil.randomRange(2, 4);
                active = true;
            }
        } else
        if(offset > 0)
        {
            // Offset went past zero — reset
            active = false;
            velocity = 0;
            offset = 0;
        }
        if(active || offset != 0)
            offset += velocity;
        // This also runs at rest, but a new trigger always overwrites velocity first.
        velocity++;  // Gravity: accelerate downward (velocity increases in positive direction)
    }

}
