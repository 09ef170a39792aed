/*
 * Turns a drag along one axis into a scroll position. value is the clamped position, target
 * follows the finger and may overshoot, and velocity carries a flick after release. updateFast
 * follows pointerY and updateSlow follows pointerX. smooth applies the flick and springs target
 * back toward value. Both update methods read pointer state from GameScreen3, and while a drag is
 * active they treat GameScreen3.needsRedraw as the release and clear it.
 */
package game13;

public final class ScrollBar {

    private int   lowerBound;
    private int   upperBound;
    private int   baseline;
    public int    threshold;
    public int    value;
    public int    target;
    public int    maxValue;
    public boolean moving;
    private int   idleTicks;
    /**
     * The last three pointer readings, newest first, used for the flick estimate.
     */
    private int[] history  = new int[3];
    /**
     * Becomes -1 on the first drag tick in which the pointer moves; no code here sets it back.
     */
    private int   trend;
    /**
     * The pointer reading at press time. It is set to -1000 to make the 20-pixel tap test at
     * release fail.
     */
    private int    anchorReading;
    /**
     * Whether a fling was still running when the bar was grabbed. Such a grab only stops the fling
     * and never counts as a tap or starts a new fling.
     */
    private boolean wasMoving;
    /**
     * Flick speed in hundredths of a pixel per smooth call.
     */
    private int   velocity;
    private int   delta;
    /**
     * The sub-step remainder of the spring in smooth, kept between 0 and 15 after each step.
     */
    private int   momentum;


    public ScrollBar() {}


    /**
     * With clampToZero false, a negative maxValue is kept. Clamping then leaves value at that
     * negative maximum, because the upper check runs after the lower one.
     */
    public ScrollBar(int lowerBound, int upperBound, int baseline,
                     int threshold, int maxValue,
                     boolean clampToZero) {
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        this.baseline = baseline;
        this.threshold = threshold;
        this.maxValue = maxValue;

        if(clampToZero && this.maxValue < 0) {
            this.maxValue = 0;
        }
    }


    public final void updateFast() {
        if(GameScreen3.pointerDown ) {
            // A press inside the bounds starts a drag. history is filled with the current reading
            // so the first differences are zero, and any running fling is stopped.
            if(!this.moving && GameScreen3.isPointerDownIn(this.lowerBound, this.upperBound, this.baseline, this.threshold ) ) {
                this.moving = true;

                for(int i = 0; i < this.history.length; ++i) {
                    this.history[i] = GameScreen3.pointerY;
                }

                this.anchorReading = GameScreen3.pointerY;
                this.wasMoving = this.velocity != 0;
                this.velocity = 0;
            } else if(this.moving) {
                ++this.idleTicks;
                // Holding still at the press point for more than 5 ticks disqualifies a tap.
                if(this.idleTicks > 5 && this.anchorReading == GameScreen3.pointerY && !this.wasMoving) {
                    this.anchorReading = -1000;
                }

                int diff;
                if((diff = GameScreen3.pointerY - this.history[0]) != 0 && this.trend != -1) {
                    this.trend = -1;
                }

                for(int i = this.history.length - 1; i > 0; --i) {
                    this.history[i] = this.history[i - 1];
                }

                this.history[0] = GameScreen3.pointerY;
                // value moves opposite to the pointer, so dragging down by 10 lowers it by 10,
                // clamped to 0..maxValue. target is not clamped.
                this.value -= diff;
                if(this.value < 0) {
                    this.value = 0;
                }

                if(this.value > this.maxValue ) {
                    this.value = this.maxValue ;
                }

                // dragging beyond the range moves the target at half speed
                if(this.target < 0 || this.target > this.maxValue ) {
                    // Integer halving truncates toward zero, so a 5-pixel move past the edge
                    // shifts target by 2.
                    diff /= 2;
                }

                this.target -= diff;
            }
        }

        if(GameScreen3.needsRedraw && this.moving ) {
            int diff = GameScreen3.pointerY - this.history[0];
            GameScreen3.needsRedraw = false;
            // A release within 20 pixels of both the last reading and the press point counts as a
            // tap if no fling was interrupted and pointerTap is set. A tap snaps value to target.
            if(MathUtil.abs(diff) < 20 && MathUtil.abs(GameScreen3.pointerY - this.anchorReading) < 20 && !this.wasMoving && GameScreen3.pointerTap) {
                this.velocity = 0;
                this.value = this.target;
                this.anchorReading = -1000;
                this.idleTicks = 0;
            } else if(this.trend == -1 || this.idleTicks <= 5) {
                if(this.trend == -1 && !this.wasMoving) {
                    // Releasing past an edge snaps value to that edge. target stays out of range,
                    // and smooth springs it back.
                    if(this.target < 0) {
                        this.value = 0;
                    } else if(this.target > this.maxValue ) {
                        this.value = this.maxValue ;
                    } else {
                        int speed = 0;
                        // The three differences telescope to pointerY - history[2]. For example,
                        // 150 - 130 = 20 exceeds 10, so speed is 10 and velocity becomes -1000.
                        // Any flick beyond 10 pixels gets the same fixed speed.
                        diff = GameScreen3.pointerY - this.history[0] + (this.history[0] - this.history[1]) + (this.history[1] - this.history[2]);
                        if(diff > 10) {
                            speed = 10;
                        } else if(diff < -10) {
                            speed = -10;
                        }

                        this.velocity = -speed * 100;
                    }
                }
            } else {
                this.idleTicks = 0;
            }

            this.moving = false;
            this.idleTicks = 0;
            GameScreen3.needsRedraw = false;
        }

    }


    /**
     * Identical to updateFast except that it tracks pointerX, so the same thresholds apply
     * horizontally.
     */
    public final void updateSlow() {
        if(GameScreen3.pointerDown ) {
            if(!this.moving && GameScreen3.isPointerDownIn(this.lowerBound, this.upperBound, this.baseline, this.threshold ) ) {
                this.moving = true;

                for(int i = 0; i < this.history.length; ++i) {
                    this.history[i] = GameScreen3.pointerX;
                }

                this.anchorReading = GameScreen3.pointerX;
                this.wasMoving = this.velocity != 0;
                this.velocity = 0;
            } else if(this.moving) {
                ++this.idleTicks;
                if(this.idleTicks > 5 && this.anchorReading == GameScreen3.pointerX && !this.wasMoving) {
                    this.anchorReading = -1000;
                }

                int diff;
                if((diff = GameScreen3.pointerX - this.history[0]) != 0 && this.trend != -1) {
                    this.trend = -1;
                }

                for(int i = this.history.length - 1; i > 0; --i) {
                    this.history[i] = this.history[i - 1];
                }

                this.history[0] = GameScreen3.pointerX;
                this.value -= diff;
                if(this.value < 0) {
                    this.value = 0;
                }

                if(this.value > this.maxValue ) {
                    this.value = this.maxValue ;
                }

                // dragging beyond the range moves the target at half speed
                if(this.target < 0 || this.target > this.maxValue ) {
                    diff /= 2;
                }

                this.target -= diff;
            }
        }

        if(GameScreen3.needsRedraw && this.moving ) {
            int diff = GameScreen3.pointerX - this.history[0];
            GameScreen3.needsRedraw = false;
            if(MathUtil.abs(diff) < 20 && MathUtil.abs(GameScreen3.pointerX - this.anchorReading) < 20 && !this.wasMoving && GameScreen3.pointerTap) {
                this.velocity = 0;
                this.value = this.target;
                this.anchorReading = -1000;
                this.idleTicks = 0;
            } else if(this.trend == -1 || this.idleTicks <= 5) {
                if(this.trend == -1 && !this.wasMoving) {
                    if(this.target < 0) {
                        this.value = 0;
                    } else if(this.target > this.maxValue ) {
                        this.value = this.maxValue ;
                    } else {
                        int speed = 0;
                        diff = GameScreen3.pointerX - this.history[0] + (this.history[0] - this.history[1]) + (this.history[1] - this.history[2]);
                        if(diff > 10) {
                            speed = 10;
                        } else if(diff < -10) {
                            speed = -10;
                        }

                        this.velocity = -speed * 100;
                    }
                }
            } else {
                this.idleTicks = 0;
            }

            this.moving = false;
            this.idleTicks = 0;
            GameScreen3.needsRedraw = false;
        }

    }


    /**
     * The fling and the spring run only while no drag is active.
     */
    public final void smooth() {
        if(this.velocity != 0 && !this.moving ) {
            // Example: velocity -1000 moves value by -10, then decays to -900, -810 and so on. It
            // is zeroed once its magnitude drops below 100, so the moves shrink from 10 pixels
            // toward 1.
            this.value += this.velocity / 100;
            if(this.value < 0) {
                this.value = 0;
            } else if(this.value > this.maxValue ) {
                this.value = this.maxValue ;
            } else {
                // While the fling stays in range, target tracks value and the spring below has
                // nothing to correct. At an edge, target is left behind.
                this.target = this.value;
            }

            this.velocity = this.velocity * 9 / 10;
            if(this.velocity < 100 && this.velocity > -100) {
                this.velocity = 0;
            }
        }

        if(this.target != this.value && !this.moving ) {
            // target closes about a quarter of its gap per call, and the remainder is carried in
            // momentum. Example: value 0 and target -40 give delta 160, target -30 and momentum 0.
            // The next call gives delta 120, target -23 and momentum 8.
            this.delta = this.value - this.target << 2;
            this.momentum += this.delta;
            this.target += this.momentum >> 4;
            this.momentum &= 15;
        }

    }


    /**
     * Clamps to 0..maxValue and leaves target unchanged, so smooth then springs target toward the
     * new value.
     */
    public final void setValue(int newValue) {
        if(newValue < 0) {
            newValue = 0;
        }

        if(newValue > this.maxValue ) {
            newValue = this.maxValue ;
        }

        this.value = newValue;
    }
}
