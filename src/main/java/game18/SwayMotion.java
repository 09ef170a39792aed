/*
 * A small random hop. At rest, a 1-in-50 roll on each update gives a velocity of
 * Trig.randomInRange(2, 4) negated, and velocity rises by one every update like gravity. Once
 * offset turns positive it snaps back to 0.
 */
package game18;

public final class SwayMotion {

    public int offset;

    private int velocity;
    private boolean moving = false;

    public final void update() {
        int roll;
        if (this.offset == 0) {
            roll = Trig.randomBelow(50);
            if (roll == 0) {
                this.velocity = -Trig.randomInRange(2, 4);
                this.moving = true;
            }
        } else if (this.offset > 0) {
            this.moving = false;
            this.velocity = 0;
            this.offset = 0;
        }

        if (this.moving || this.offset != 0) {
            this.offset += this.velocity;
        }

        ++this.velocity;
    }
}
