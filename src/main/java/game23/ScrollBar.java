/*
 * Tracks a drag-scrolled offset with fling momentum and an eased display value. position is the
 * offset, always clamped to 0..maxPosition. target may overshoot during a drag and is eased back
 * toward position by applyMomentum. Each tick the caller runs updateDrag (which reads pointerY) or
 * updateDragTouch (which reads pointerX), then applyMomentum; both update methods share all
 * fields. A release either counts as a tap, snaps back from an overshoot, or starts a fling.
 */
package game23;

public final class ScrollBar {
    /**
     * Eased value that follows position. Once it is outside 0..maxPosition, dragging moves it at
     * half speed.
     */
    public int target;
    private int x;
    private int y;
    private int lowerBound;
    public int speed;
    public int position;
    public int maxPosition;
    public boolean dragging;
    /**
     * Fling speed in hundredths of a unit per tick. 0 means there is no fling.
     */
    private int momentum;
    /**
     * Becomes -1 once the pointer has moved during a drag. A release flings or snaps back only
     * when it is -1.
     */
    private int lastDirection;
    /**
     * Holds the last three pointer samples, newest at index 0.
     */
    private int[] tickHistory = new int[3];
    /**
     * Counts the ticks since the drag began.
     */
    private int idleTicks;
    /**
     * Pointer coordinate where the drag began. Setting it to -1000 puts it outside the 20-unit tap
     * range, so the release is no longer treated as a tap.
     */
    private int lastTapTick;
    /**
     * True when the drag began during a fling. Such a drag only stops the fling and is never
     * treated as a tap.
     */
    private boolean wasFlicked;
    /**
     * spring and springVelocity drive the easing in applyMomentum. springVelocity carries the
     * leftover below one unit from tick to tick.
     */
    private int spring;
    private int springVelocity;

    public ScrollBar() {
    }

    /**
     * With clampToZero set, a negative elements value gives maxPosition 0 instead.
     */
    public ScrollBar(int x, int y, int lower, int speed, int elements, boolean clampToZero) {
        this.x = x;
        this.y = y;
        this.lowerBound = lower;
        this.speed = speed;
        this.maxPosition = elements;
        if (clampToZero && this.maxPosition < 0) {
            this.maxPosition = 0;
        }

    }

    /**
     * A press inside the area starts a drag. Each later pressed tick moves position opposite to
     * the pointer's motion, and a click ends the drag.
     */
    public final void updateDrag() {
        int delta;
        int k;
        if (GameCanvas.pressActive) {
            if (!this.dragging && GameCanvas.isTapped(this.x, this.y, this.lowerBound, this.speed)) {
                for (k = 0; k < this.tickHistory.length; ++k) {
                    this.tickHistory[k] = GameCanvas.pointerY;
                }

                this.lastTapTick = GameCanvas.pointerY;
                this.dragging = true;
                // Touching during a fling stops it and records that this happened.
                this.wasFlicked = this.momentum != 0;
                this.momentum = 0;
            } else if (this.dragging) {
                ++this.idleTicks;
                // Holding still for more than 5 ticks cancels the tap, so a long press does not
                // act as a tap.
                if (this.idleTicks > 5 && this.lastTapTick == GameCanvas.pointerY && !this.wasFlicked) {
                    this.lastTapTick = -1000;
                }

                if ((delta = GameCanvas.pointerY - this.tickHistory[0]) != 0 && this.lastDirection != -1) {
                    this.lastDirection = -1;
                }

                for (k = this.tickHistory.length - 1; k > 0; --k) {
                    this.tickHistory[k] = this.tickHistory[k - 1];
                }

                this.tickHistory[0] = GameCanvas.pointerY;
                // Dragging down by 6 lowers position by 6, and the result is then clamped.
                this.position -= delta;
                if (this.position < 0) {
                    this.position = 0;
                }

                if (this.position > this.maxPosition) {
                    this.position = this.maxPosition;
                }

                if (this.target < 0 || this.target > this.maxPosition) {
                    // Overshoot resists: target moves half as far outside the range, so a move of
                    // 7 becomes 3.
                    delta /= 2;
                }

                this.target -= delta;
            }
        }

        int lastPointerSum;
        if (GameCanvas.clicked && this.dragging) {
            lastPointerSum = GameCanvas.pointerY - this.tickHistory[0];
            GameCanvas.clicked = false;
            // A tap needs under 20 units of movement since the last sample and under 20 from the
            // start point, no fling at touch time, and releaseActive. Anything else is handled as
            // a drag release.
            if ((!(TrigMath.abs(lastPointerSum) < 20)
                    || !(TrigMath.abs(GameCanvas.pointerY - this.lastTapTick) < 20) || this.wasFlicked
                    || !GameCanvas.releaseActive)) {
                // When the pointer never moved and the drag was held for more than 5 ticks, the
                // release only resets idleTicks.
                if (this.lastDirection == -1 || this.idleTicks <= 5) {
                    if (this.lastDirection == -1 && !this.wasFlicked) {
                        // An overshot target makes position jump to the nearest bound, and
                        // applyMomentum then eases target back to it.
                        if (this.target < 0) {
                            this.position = 0;
                        } else if (this.target > this.maxPosition) {
                            this.position = this.maxPosition;
                        } else {
                            // movement over the last ticks decides the flick direction
                            lastPointerSum = GameCanvas.pointerY - this.tickHistory[0]
                                    + (this.tickHistory[0] - this.tickHistory[1])
                                    + (this.tickHistory[1] - this.tickHistory[2]);
                            // The sum telescopes to pointerY - tickHistory[2]. Anything over 10 in
                            // either direction gives a fixed speed of 10, so moving 30 down yields
                            // momentum -1000.
                            if (lastPointerSum > 10) {
                                delta = 10;
                            } else if (lastPointerSum < -10) {
                                delta = -10;
                            } else {
                                delta = 0;
                            }

                            this.momentum = -delta * 100;
                        }
                    }
                } else {
                    this.idleTicks = 0;
                }
            } else {
                this.momentum = 0;
                // A tap moves position to the current target, clamped to the range.
                this.setPosition(this.target);
                this.lastTapTick = -1000;
                this.idleTicks = 0;
            }

            this.dragging = false;
            this.idleTicks = 0;
            GameCanvas.clicked = false;
        }

    }

    /**
     * Same logic as updateDrag, but on the horizontal axis using pointerX.
     */
    public final void updateDragTouch() {
        int delta;
        int k;
        if (GameCanvas.pressActive) {
            if (!this.dragging && GameCanvas.isTapped(this.x, this.y, this.lowerBound, this.speed)) {
                for (k = 0; k < this.tickHistory.length; ++k) {
                    this.tickHistory[k] = GameCanvas.pointerX;
                }

                this.lastTapTick = GameCanvas.pointerX;
                this.dragging = true;
                this.wasFlicked = this.momentum != 0;
                this.momentum = 0;
            } else if (this.dragging) {
                ++this.idleTicks;
                if (this.idleTicks > 5 && this.lastTapTick == GameCanvas.pointerX && !this.wasFlicked) {
                    this.lastTapTick = -1000;
                }

                if ((delta = GameCanvas.pointerX - this.tickHistory[0]) != 0 && this.lastDirection != -1) {
                    this.lastDirection = -1;
                }

                for (k = this.tickHistory.length - 1; k > 0; --k) {
                    this.tickHistory[k] = this.tickHistory[k - 1];
                }

                this.tickHistory[0] = GameCanvas.pointerX;
                this.position -= delta;
                if (this.position < 0) {
                    this.position = 0;
                }

                if (this.position > this.maxPosition) {
                    this.position = this.maxPosition;
                }

                if (this.target < 0 || this.target > this.maxPosition) {
                    delta /= 2;
                }

                this.target -= delta;
            }
        }

        int pointerSum;
        if (GameCanvas.clicked && this.dragging) {
            pointerSum = GameCanvas.pointerX - this.tickHistory[0];
            GameCanvas.clicked = false;
            if ((!(TrigMath.abs(pointerSum) < 20)
                    || !(TrigMath.abs(GameCanvas.pointerX - this.lastTapTick) < 20) || this.wasFlicked
                    || !GameCanvas.releaseActive)) {
                if (this.lastDirection == -1 || this.idleTicks <= 5) {
                    if (this.lastDirection == -1 && !this.wasFlicked) {
                        if (this.target < 0) {
                            this.position = 0;
                        } else if (this.target > this.maxPosition) {
                            this.position = this.maxPosition;
                        } else {
                            // movement over the last ticks decides the flick direction
                            pointerSum = GameCanvas.pointerX - this.tickHistory[0]
                                    + (this.tickHistory[0] - this.tickHistory[1])
                                    + (this.tickHistory[1] - this.tickHistory[2]);
                            if (pointerSum > 10) {
                                delta = 10;
                            } else if (pointerSum < -10) {
                                delta = -10;
                            } else {
                                delta = 0;
                            }

                            this.momentum = -delta * 100;
                        }
                    }
                } else {
                    this.idleTicks = 0;
                }
            } else {
                this.momentum = 0;
                this.setPosition(this.target);
                this.lastTapTick = -1000;
                this.idleTicks = 0;
            }

            this.dragging = false;
            this.idleTicks = 0;
            GameCanvas.clicked = false;
        }

    }

    /**
     * Moves position by momentum/100 and keeps target equal to position while position stays
     * inside the range. Momentum then drops by a tenth each tick and is zeroed once its size falls
     * under 100, so -1000 moves position by -10, -9, -8, -7 and so on.
     */
    public final void applyMomentum() {
        if (this.momentum != 0 && !this.dragging) {
            this.position += this.momentum / 100;
            if (this.position < 0) {
                // When position hits a bound, target is left where it was, and the easing step
                // below pulls it toward the bound.
                this.position = 0;
            } else if (this.position > this.maxPosition) {
                this.position = this.maxPosition;
            } else {
                this.target = this.position;
            }

            this.momentum = this.momentum * 9 / 10;
            if (this.momentum < 100 && this.momentum > -100) {
                this.momentum = 0;
            }
        }

        // ease the displayed target towards the position
        if (this.target != this.position && !this.dragging) {
            // Easing step: four times the gap is added to springVelocity, target moves by
            // springVelocity divided by 16, and the low 4 bits are kept as the remainder. Example:
            // position 100, target 90 and velocity 0 give velocity 40, target 92 and remainder 8.
            this.spring = this.position - this.target << 2;
            this.springVelocity += this.spring;
            this.target += this.springVelocity >> 4;
            this.springVelocity &= 15;
        }

    }

    /**
     * Clamps to 0..maxPosition without changing target or momentum.
     */
    public final void setPosition(int position) {
        if (position < 0) {
            position = 0;
        }

        if (position > this.maxPosition) {
            position = this.maxPosition;
        }

        this.position = position;
    }
}
