/*
 * Makes a value that briefly dips and recovers. At rest, whenever MathUtil.randomBelow(50) returns
 * 0, velocity is set to a negative amount and then rises by 1 each update, so delay falls below
 * zero and climbs back.
 */
package game13;

public final class RandomDrift {
    public int delay;
    private int velocity;
    private boolean active = false;

    public final void updateDrift() {
        int r;
        if (delay == 0) {
            r = MathUtil.randomBelow(50);
            if (r == 0) {
                velocity = -MathUtil.randomRange(2, 4);
                active = true;
            }
        } else if (delay > 0) {
            // The first positive value snaps the drift back to rest.
            active = false;
            velocity = 0;
            delay = 0;
        }
        if (active || delay != 0) {
            delay += velocity;
        }
        velocity++;
    }
}
