/*
 * At rest, each update has a 1-in-50 chance to start a negative excursion with speed set to minus
 * MathUtil.randomRange(2, 4). Because speed grows by one per call, offset swings back and is
 * zeroed as soon as it turns positive. For example, speed -3 gives offsets -3, -5, -6, -6, -5, and
 * so on.
 */
package game17;

public final class Wobble {
    public int offset;
    private int speed;
    private boolean active = false;

    public final void update() {
        if (this.offset == 0) {
            if (MathUtil.randomBelow(50) == 0) {
                this.speed = -MathUtil.randomRange(2, 4);
                this.active = true;
            }
        } else if (this.offset > 0) {
            this.speed = this.offset = 0;
            this.active = false;
        }

        if (this.active || this.offset != 0) {
            this.offset += this.speed;
        }

        ++this.speed;
    }
}
