/*
 * Tracks a drag-scrollable position with fling momentum and an overscroll spring. updateTick reads
 * pointerY and updateFrame runs the same logic on pointerX; during a drag both move value, clamped
 * to 0..maxValue, and target, which may overshoot. On release they treat the gesture as a tap,
 * snap value to a bound, or start a fixed-speed fling; applySpring then advances the fling and
 * eases target toward value while no drag is active.
 */
package game16;

public final class Slider {
    private int width;
    public int height;
    private int x;
    private int y;
    /**
     * Starts at 0 and is set to -1 as soon as the pointer moves during a drag; the release logic
     * uses it to tell a still press from a drag.
     */
    private int fling;
    public int value;
    /**
     * Follows value but may leave 0..maxValue during a drag; applySpring pulls it back.
     */
    public int target;
    public int maxValue;
    /**
     * Ticks since the press began; reset on every release.
     */
    private int idleTicks;
    /**
     * Pointer position at press time, or -1000 once the press can no longer count as a tap.
     */
    private int lastSample;
    /**
     * Last three pointer samples, newest first; seeded with the press position so the first delta
     * is zero.
     */
    private int[] history;
    public boolean active;
    /**
     * True when the press caught a fling still in motion; such a press ends without a tap or a new
     * fling.
     */
    private boolean wasMoving;
    /**
     * In hundredths of a unit per applySpring call.
     */
    private int velocity;
    private int diff;
    /**
     * Carries the fractional part of the spring step between calls, kept in 0..15 sixteenths.
     */
    private int momentum;

    public Slider() {
        this.history = new int[3];
    }

    public Slider(int x, int y, int width, int height, int maxValue, boolean clampNegative) {
        this.history = new int[3];
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.maxValue = maxValue;
        // A negative range becomes an empty one, so value can only be 0.
        if (clampNegative && this.maxValue < 0) {
            this.maxValue = 0;
        }

    }

    // Vertical dragging
    public final void updateTick() {
        if (GameCanvas2.pointerPressed) {
            if (!this.active && GameCanvas2.isPointerHit(this.x, this.y, this.width, this.height)) {
                for (int i = 0; i < this.history.length; ++i) {
                    this.history[i] = GameCanvas2.pointerY;
                }

                this.lastSample = GameCanvas2.pointerY;
                this.active = true;
                this.wasMoving = this.velocity != 0;
                this.velocity = 0;
            } else if (this.active) {
                ++this.idleTicks;
                // A press held for more than five ticks with the pointer still at its press
                // position voids lastSample, so its release is never taken as a tap.
                if (this.idleTicks > 5 && this.lastSample == GameCanvas2.pointerY && !this.wasMoving) {
                    this.lastSample = -1000;
                }

                int delta;
                if ((delta = GameCanvas2.pointerY - this.history[0]) != 0 && this.fling != -1) {
                    this.fling = -1;
                }

                for (int i = this.history.length - 1; i > 0; --i) {
                    this.history[i] = this.history[i - 1];
                }

                this.history[0] = GameCanvas2.pointerY;
                // value moves opposite to the pointer and stays clamped.
                this.value -= delta;
                if (this.value < 0) {
                    this.value = 0;
                }

                if (this.value > this.maxValue) {
                    this.value = this.maxValue;
                }

                // Once target is past either end its movement is halved as rubber-band resistance;
                // a 10-unit drag beyond 0 moves target only 5.
                if (this.target < 0 || this.target > this.maxValue) {
                    delta /= 2;
                }

                this.target -= delta;
            }
        }

        if (GameCanvas2.pointerUsed && this.active) {
            int delta = GameCanvas2.pointerY - this.history[0];
            GameCanvas2.pointerUsed = false;
            // Tap: the last step and the distance from the press are both under 20 units, no fling
            // was caught and a click registered; the slider then settles where target is.
            if (MathUtil.abs(delta) < 20 && MathUtil.abs(GameCanvas2.pointerY - this.lastSample) < 20 && !this.wasMoving && GameCanvas2.pointerClicked) {
                this.velocity = 0;
                this.value = this.target;
                this.lastSample = -1000;
                this.idleTicks = 0;
            } else if (this.fling != -1 && this.idleTicks > 5) {
                this.idleTicks = 0;
            } else if (this.fling == -1 && !this.wasMoving) {
                // Released while overscrolled: value snaps to the nearer bound and applySpring
                // eases target back.
                if (this.target < 0) {
                    this.value = 0;
                } else if (this.target > this.maxValue) {
                    this.value = this.maxValue;
                } else {
                    byte step = 0;
                    int motion = 0;
                    // The three sample differences add up to the pointer's travel since
                    // history[2]; more than 10 either way starts a fling of speed 1000 in the
                    // direction value was moving.
                    if ((motion = GameCanvas2.pointerY - this.history[0] + (this.history[0] - this.history[1]) + (this.history[1] - this.history[2])) > 10) {
                        step = 10;
                    } else if (motion < -10) {
                        step = -10;
                    }

                    this.velocity = -step * 100;
                }
            }

            this.active = false;
            this.idleTicks = 0;
            GameCanvas2.pointerUsed = false;
        }

    }

    // Horizontal dragging
    public final void updateFrame() {
        // Same gesture handling as updateTick with pointerX in place of pointerY; keep the two in
        // step when changing either.
        if (GameCanvas2.pointerPressed) {
            if (!this.active && GameCanvas2.isPointerHit(this.x, this.y, this.width, this.height)) {
                for (int i = 0; i < this.history.length; ++i) {
                    this.history[i] = GameCanvas2.pointerX;
                }

                this.lastSample = GameCanvas2.pointerX;
                this.active = true;
                this.wasMoving = this.velocity != 0;
                this.velocity = 0;
            } else if (this.active) {
                ++this.idleTicks;
                if (this.idleTicks > 5 && this.lastSample == GameCanvas2.pointerX && !this.wasMoving) {
                    this.lastSample = -1000;
                }

                int delta;
                if ((delta = GameCanvas2.pointerX - this.history[0]) != 0 && this.fling != -1) {
                    this.fling = -1;
                }

                for (int i = this.history.length - 1; i > 0; --i) {
                    this.history[i] = this.history[i - 1];
                }

                this.history[0] = GameCanvas2.pointerX;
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

        if (GameCanvas2.pointerUsed && this.active) {
            int delta = GameCanvas2.pointerX - this.history[0];
            GameCanvas2.pointerUsed = false;
            if (MathUtil.abs(delta) < 20 && MathUtil.abs(GameCanvas2.pointerX - this.lastSample) < 20 && !this.wasMoving && GameCanvas2.pointerClicked) {
                this.velocity = 0;
                this.value = this.target;
                this.lastSample = -1000;
                this.idleTicks = 0;
            } else if (this.fling != -1 && this.idleTicks > 5) {
                this.idleTicks = 0;
            } else if (this.fling == -1 && !this.wasMoving) {
                if (this.target < 0) {
                    this.value = 0;
                } else if (this.target > this.maxValue) {
                    this.value = this.maxValue;
                } else {
                    byte step = 0;
                    int motion = 0;
                    if ((motion = GameCanvas2.pointerX - this.history[0] + (this.history[0] - this.history[1]) + (this.history[1] - this.history[2])) > 10) {
                        step = 10;
                    } else if (motion < -10) {
                        step = -10;
                    }

                    this.velocity = -step * 100;
                }
            }

            this.active = false;
            this.idleTicks = 0;
            GameCanvas2.pointerUsed = false;
        }

    }

    /**
     * Does nothing while a drag is active. A fling moves value by velocity/100 and keeps nine
     * tenths of velocity each call; from 1000 it moves 81 units over 22 calls before dropping
     * below 100 and stopping, with target following while value is in range.
     */
    public final void applySpring() {
        if (this.velocity != 0 && !this.active) {
            this.value += this.velocity / 100;
            if (this.value < 0) {
                this.value = 0;
            } else if (this.value > this.maxValue) {
                this.value = this.maxValue;
            } else {
                this.target = this.value;
            }

            this.velocity = this.velocity * 9 / 10;
            if (this.velocity < 100 && this.velocity > -100) {
                this.velocity = 0;
            }
        }

        if (this.target != this.value && !this.active) {
            // Spring step: a quarter of the gap per call, in sixteenths with the remainder kept in
            // momentum. From value 0, target -40 and momentum 0, diff is 160 and target moves 10
            // to -30; the next diff of 120 moves it 7 to -23 and keeps 8.
            this.diff = this.value - this.target << 2;
            this.momentum += this.diff;
            this.target += this.momentum >> 4;
            this.momentum &= 15;
        }

    }

    /**
     * Clamps into 0..maxValue and sets only value; target is left for applySpring to ease over.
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
