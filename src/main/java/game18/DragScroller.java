/*
 * Turns pointer drags inside a rectangle into a scroll position, value, clamped to 0..maxValue.
 * trackDragPrimary follows pointerY and trackDragSecondary follows pointerX; a caller drives one
 * of them together with settle, which runs the fling after release and springs target back toward
 * value. target follows the finger as value does, but it can run past either bound at half speed,
 * and settle pulls it back. Input comes from static MainCanvas pointer fields, and a release is
 * consumed by clearing MainCanvas.pointerHandled.
 */
package game18;

public final class DragScroller {

    private int areaW;
    public int areaH;
    private int areaX;
    private int areaY;
    /**
     * Starts at 0 and becomes -1 on the first held tick with nonzero movement. A release while it
     * is still not -1 never snaps or starts a fling.
     */
    private int lockedAxis;
    /**
     * Scroll position; every update here clamps it to 0..maxValue.
     */
    public int value;
    /**
     * Position that follows value but may leave the range during a drag; settle springs it back
     * toward value.
     */
    public int target;
    public int maxValue;
    /**
     * Ticks counted while a drag is held; reset to 0 on release.
     */
    private int idleTicks;
    /**
     * Pointer coordinate where the drag began. It is set to -1000 once the pointer has been held
     * still too long, which makes the tap test on release fail.
     */
    private int lastSample;
    /**
     * The last three pointer coordinates, newest first, used for the per-tick delta and for
     * release momentum.
     */
    private int[] samples = new int[3];
    public boolean dragging;
    /**
     * True when the drag began while a fling was still moving; such a drag only stops the fling
     * and never counts as a tap or starts a new fling.
     */
    private boolean wasFlung;
    /**
     * Fling speed in hundredths of a unit per tick; settle adds velocity / 100 to value.
     */
    private int velocity;
    private int springForce;
    /**
     * Carries the sub-unit remainder of the spring step between ticks, in sixteenths.
     */
    private int springVelocity;

    public DragScroller() {
    }

    public DragScroller(int x, int y, int width, int height, int max, boolean clampMax) {
        areaX = x;
        areaY = y;
        areaW = width;
        areaH = height;
        maxValue = max;

        // Raising a negative max to 0 leaves a range of just 0; without it, setValue would clamp
        // to the negative max.
        if (clampMax && maxValue < 0) {
            maxValue = 0;
        }
    }

    /**
     * Vertical tracking: a press inside the area starts a drag, each held tick shifts value and
     * target by the change in pointerY, and a release picks between a tap, a snap to a bound and a
     * fling.
     */
    public final void trackDragPrimary() {
        if (MainCanvas.pointerPressed) {
            if (!this.dragging && MainCanvas.isTouchedIn(areaX, areaY, areaW, areaH)) {
                // Seeding every sample with the press point makes the first delta and the momentum
                // start at zero.
                for (int i = 0; i < this.samples.length; ++i) {
                    this.samples[i] = MainCanvas.pointerY;
                }

                this.lastSample = MainCanvas.pointerY;
                this.dragging = true;
                // Pressing during a fling stops it here.
                this.wasFlung = this.velocity != 0;
                this.velocity = 0;
            } else if (this.dragging) {
                ++this.idleTicks;
                // Holding the pointer exactly still for more than five ticks cancels the tap,
                // unless this drag caught a fling.
                if (this.idleTicks > 5 && this.lastSample == MainCanvas.pointerY && !this.wasFlung) {
                    this.lastSample = -1000;
                }

                int delta;
                // delta is the movement since the last tick. value moves against the pointer, so a
                // 15-pixel move toward larger y lowers value by 15.
                if ((delta = MainCanvas.pointerY - this.samples[0]) != 0 && this.lockedAxis != -1) {
                    this.lockedAxis = -1;
                }

                for (int i = this.samples.length - 1; i > 0; --i) {
                    this.samples[i] = this.samples[i - 1];
                }

                this.samples[0] = MainCanvas.pointerY;
                this.value -= delta;
                if (this.value < 0) {
                    this.value = 0;
                }

                if (this.value > this.maxValue) {
                    this.value = this.maxValue;
                }

                if (this.target < 0 || this.target > this.maxValue) {
                    // Outside the range target moves at half speed. Integer division truncates
                    // toward zero, so 15 becomes 7 and -15 becomes -7.
                    delta /= 2;
                }

                this.target -= delta;
            }
        }

        if (MainCanvas.pointerHandled && this.dragging) {
            int delta;
            // The three differences add up to pointerY minus samples[2], the travel over the last
            // three samples.
            int momentum = (delta = MainCanvas.pointerY - this.samples[0]) + (this.samples[0] - this.samples[1]) + (this.samples[1] - this.samples[2]);
            MainCanvas.pointerHandled = false;
            // A tap moved less than 20 both on the last tick and from the press point, did not
            // catch a fling, and has pointerTapped set; value then jumps to target through
            // setValue, which clamps it.
            if (Trig.abs(delta) < 20 && Trig.abs(MainCanvas.pointerY - this.lastSample) < 20 && !this.wasFlung && MainCanvas.pointerTapped) {
                this.velocity = 0;
                this.setValue(this.target);
                this.lastSample = -1000;
                this.idleTicks = 0;
            } else if (this.lockedAxis != -1 && this.idleTicks > 5) {
                this.idleTicks = 0;
            } else if (this.lockedAxis == -1 && !this.wasFlung) {
                if (this.target < 0) {
                    this.value = 0;
                } else if (this.target > this.maxValue) {
                    this.value = this.maxValue;
                } else {
                    int step;
                    if (momentum > 10) {
                        step = 10;
                    } else if (momentum < -10) {
                        step = -10;
                    } else {
                        step = 0;
                    }

                    // Momentum 25 gives step 10 and velocity -1000, so value first falls by 10 per
                    // tick. Momentum of size 10 or less gives no fling.
                    this.velocity = -step * 100;
                }
            }

            this.dragging = false;
            this.idleTicks = 0;
            MainCanvas.pointerHandled = false;
        }

    }

    /**
     * Horizontal version of trackDragPrimary: the same steps and rules, driven by pointerX.
     */
    public final void trackDragSecondary() {
        if (MainCanvas.pointerPressed) {
            if (!this.dragging && MainCanvas.isTouchedIn(areaX, areaY, areaW, areaH)) {
                for (int i = 0; i < this.samples.length; ++i) {
                    this.samples[i] = MainCanvas.pointerX;
                }

                this.lastSample = MainCanvas.pointerX;
                this.dragging = true;
                this.wasFlung = this.velocity != 0;
                this.velocity = 0;
            } else if (this.dragging) {
                ++this.idleTicks;
                if (this.idleTicks > 5 && this.lastSample == MainCanvas.pointerX && !this.wasFlung) {
                    this.lastSample = -1000;
                }

                int delta;
                if ((delta = MainCanvas.pointerX - this.samples[0]) != 0 && this.lockedAxis != -1) {
                    this.lockedAxis = -1;
                }

                for (int i = this.samples.length - 1; i > 0; --i) {
                    this.samples[i] = this.samples[i - 1];
                }

                this.samples[0] = MainCanvas.pointerX;
                this.value -= delta;
                if (this.value < 0) {
                    this.value = 0;
                }

                if (this.value > this.maxValue) {
                    this.value = this.maxValue;
                }

                if (this.target < 0 || this.target > this.maxValue) {
                    delta /= 2;
                }

                this.target -= delta;
            }
        }

        if (MainCanvas.pointerHandled && this.dragging) {
            int delta;
            int momentum = (delta = MainCanvas.pointerX - this.samples[0]) + (this.samples[0] - this.samples[1]) + (this.samples[1] - this.samples[2]);
            MainCanvas.pointerHandled = false;
            if (Trig.abs(delta) < 20 && Trig.abs(MainCanvas.pointerX - this.lastSample) < 20 && !this.wasFlung && MainCanvas.pointerTapped) {
                this.velocity = 0;
                this.setValue(this.target);
                this.lastSample = -1000;
                this.idleTicks = 0;
            } else if (this.lockedAxis != -1 && this.idleTicks > 5) {
                this.idleTicks = 0;
            } else if (this.lockedAxis == -1 && !this.wasFlung) {
                if (this.target < 0) {
                    this.value = 0;
                } else if (this.target > this.maxValue) {
                    this.value = this.maxValue;
                } else {
                    int step;
                    if (momentum > 10) {
                        step = 10;
                    } else if (momentum < -10) {
                        step = -10;
                    } else {
                        step = 0;
                    }

                    this.velocity = -step * 100;
                }
            }

            this.dragging = false;
            this.idleTicks = 0;
            MainCanvas.pointerHandled = false;
        }

    }

    /**
     * Does nothing while a drag is held. Otherwise it first advances any fling, then moves target
     * toward value.
     */
    public final void settle() {
        if (this.velocity != 0 && !this.dragging) {
            this.value += this.velocity / 100;
            if (this.value < 0) {
                this.value = 0;
            } else if (this.value > this.maxValue) {
                this.value = this.maxValue;
            } else {
                // While the fling stays inside the range, target tracks value. At a bound target
                // is left behind, and the spring below pulls it in.
                this.target = this.value;
            }

            // Decays by a tenth per tick with truncation, -1000, -900, -810, -729 and so on, until
            // the size drops under 100 and the fling stops.
            this.velocity = this.velocity * 9 / 10;
            if (this.velocity < 100 && this.velocity > -100) {
                this.velocity = 0;
            }
        }

        if (this.target != this.value && !this.dragging) {
            // The force is four times the gap. With value 100 and target 120 the force is -80,
            // target moves by -80 >> 4 = -5 to 115, and the next tick gives -60, which moves it by
            // -4 to 111.
            this.springForce = this.value - this.target << 2;
            this.springVelocity += this.springForce;
            this.target += this.springVelocity >> 4;
            // Keeps only the low four bits, the part that the shift dropped, so -60 leaves 4 for
            // the next tick and small gaps still close.
            this.springVelocity &= 15;
        }

    }

    /**
     * Clamps into 0..maxValue with the upper bound applied second, so a negative maxValue yields
     * maxValue itself.
     */
    public final void setValue(int newValue) {
        if (newValue < 0) {
            newValue = 0;
        }

        if (newValue > this.maxValue) {
            newValue = this.maxValue;
        }

        this.value = newValue;
    }
}
