/*
 * Turns pointer drags in a rectangle into a scroll offset with fling momentum and a rubber band
 * past the ends. position is kept within 0..maxPosition, while targetPosition follows the drag
 * past the ends at half speed and is pulled back toward position by a spring. Each tick a caller
 * runs updateOnTick (vertical) or updateOnAltTick (horizontal), which read GameMain's pointer
 * fields, then applyMomentum to move by momentum and settle the spring.
 */
package game25;

public final class Scrollbar {

    private int regionWidth;
    public int regionHeight;
    private int regionX;
    private int regionY;
    /**
     * Starts at 0 and becomes -1 once the pointer moves during a drag; release only flings when it
     * is -1.
     */
    private int dragDirection;
    public int position;
    public int targetPosition;
    public int maxPosition;
    /**
     * Ticks since the drag began; reset on release.
     */
    private int idleTicks;
    /**
     * Pointer coordinate at the press, or -1000 once the press can no longer count as a tap.
     */
    private int pressStart;
    // last pointer coordinates, newest first
    private int[] history = new int[3];
    public boolean dragging;
    /**
     * Whether a fling was running when the press began; such a press neither taps nor flings on
     * release.
     */
    private boolean hadMomentum;
    /**
     * Velocity in hundredths of a pixel per tick; a fling sets plus or minus 1000.
     */
    private int momentum;
    private int springForce;
    /**
     * Holds the fractional rest of the spring step in its low 4 bits.
     */
    private int springVelocity;

    public Scrollbar() {
    }

    public Scrollbar(int x, int y, int width, int height, int max, boolean clampMax) {
        this.regionX = x;
        this.regionY = y;
        this.regionWidth = width;
        this.regionHeight = height;
        this.maxPosition = max;
        // Without clampMax a negative max is kept, and setPosition then always lands on that
        // negative value.
        if (clampMax && max < 0) {
            this.maxPosition = 0;
        }
    }

    /**
     * Handles vertical dragging.
     */
    public final void updateOnTick() {
        if (GameMain.pointerPressed) {
            int delta;
            if (!this.dragging && GameMain.isPointerTapped(this.regionX, this.regionY, this.regionWidth, this.regionHeight)) {
                // Filling history with the press point makes the first drag delta zero.
                for (int index = 0; index < this.history.length; ++index) {
                    this.history[index] = GameMain.pointerY;
                }

                this.pressStart = GameMain.pointerY;
                this.dragging = true;
                // Pressing during a fling stops it and remembers that it was running.
                this.hadMomentum = this.momentum != 0;
                this.momentum = 0;
            } else if (this.dragging) {
                ++this.idleTicks;
                // Holding still at the press point for more than 5 ticks voids the tap by moving
                // pressStart out of reach.
                if (this.idleTicks > 5 && this.pressStart == GameMain.pointerY && !this.hadMomentum) {
                    this.pressStart = -1000;
                }

                if ((delta = GameMain.pointerY - this.history[0]) != 0) {
                    if (this.dragDirection != -1) {
                        this.dragDirection = -1;
                    }
                }

                for (int index = this.history.length - 1; index > 0; --index) {
                    this.history[index] = this.history[index - 1];
                }

                this.history[0] = GameMain.pointerY;
                // A pointer moving down 10 px lowers position by 10, clamped to the range.
                this.position -= delta;
                if (this.position < 0) {
                    this.position = 0;
                }

                if (this.position > this.maxPosition) {
                    this.position = this.maxPosition;
                }

                // Past either end the target moves at half speed: delta 10 becomes 5, and 7
                // becomes 3.
                if (this.targetPosition < 0 || this.targetPosition > this.maxPosition) {
                    delta /= 2;
                }

                this.targetPosition -= delta;
            }
        }

        if (GameMain.pointerHandled && this.dragging) {
            byte fling = 0;
            int moved = GameMain.pointerY - this.history[0];
            GameMain.pointerHandled = false;
            // A tap moves under 20 px both in the last tick and since the press, had no prior
            // momentum, and needs pointerClicked. It snaps position to targetPosition, clamped to the range.
            if (MathUtil.abs(moved) < 20 && MathUtil.abs(GameMain.pointerY - this.pressStart) < 20 && !this.hadMomentum && GameMain.pointerClicked) {
                this.momentum = 0;
                this.setPosition(this.targetPosition);
                this.pressStart = -1000;
                this.idleTicks = 0;
            } else if (this.dragDirection == -1 || this.idleTicks <= 5) {
                if (this.dragDirection == -1 && !this.hadMomentum) {
                    // A target past an end snaps position to that end, and the spring in
                    // applyMomentum then brings the target back.
                    if (this.targetPosition < 0) {
                        this.position = 0;
                    } else if (this.targetPosition > this.maxPosition) {
                        this.position = this.maxPosition;
                    } else {
                        int velocity;
                        // The three differences sum to pointerY minus history[2], the movement
                        // over the last three samples; more than 10 px either way flings.
                        if ((velocity = GameMain.pointerY - this.history[0] + (this.history[0] - this.history[1]) + (this.history[1] - this.history[2])) > 10) {
                            fling = 10;
                        } else if (velocity < -10) {
                            fling = -10;
                        } else {
                            fling = 0;
                        }

                        // The sign is opposite to the pointer movement, as with position -= delta:
                        // a fast downward swipe gives -1000, that is -10 px per tick.
                        this.momentum = -fling * 100;
                    }
                }
            } else {
                this.idleTicks = 0;
            }

            this.dragging = false;
            this.idleTicks = 0;
            GameMain.pointerHandled = false;
        }
    }

    /**
     * Handles horizontal dragging.
     */
    public final void updateOnAltTick() {
        // Same logic as updateOnTick, applied to pointerX.
        if (GameMain.pointerPressed) {
            int delta;
            if (!this.dragging && GameMain.isPointerTapped(this.regionX, this.regionY, this.regionWidth, this.regionHeight)) {
                for (int index = 0; index < this.history.length; ++index) {
                    this.history[index] = GameMain.pointerX;
                }

                this.pressStart = GameMain.pointerX;
                this.dragging = true;
                this.hadMomentum = this.momentum != 0;
                this.momentum = 0;
            } else if (this.dragging) {
                ++this.idleTicks;
                if (this.idleTicks > 5 && this.pressStart == GameMain.pointerX && !this.hadMomentum) {
                    this.pressStart = -1000;
                }

                if ((delta = GameMain.pointerX - this.history[0]) != 0) {
                    if (this.dragDirection != -1) {
                        this.dragDirection = -1;
                    }
                }

                for (int index = this.history.length - 1; index > 0; --index) {
                    this.history[index] = this.history[index - 1];
                }

                this.history[0] = GameMain.pointerX;
                this.position -= delta;
                if (this.position < 0) {
                    this.position = 0;
                }

                if (this.position > this.maxPosition) {
                    this.position = this.maxPosition;
                }

                if (this.targetPosition < 0 || this.targetPosition > this.maxPosition) {
                    delta /= 2;
                }

                this.targetPosition -= delta;
            }
        }

        if (GameMain.pointerHandled && this.dragging) {
            byte fling = 0;
            int moved = GameMain.pointerX - this.history[0];
            GameMain.pointerHandled = false;
            if (MathUtil.abs(moved) < 20 && MathUtil.abs(GameMain.pointerX - this.pressStart) < 20 && !this.hadMomentum && GameMain.pointerClicked) {
                this.momentum = 0;
                this.setPosition(this.targetPosition);
                this.pressStart = -1000;
                this.idleTicks = 0;
            } else if (this.dragDirection == -1 || this.idleTicks <= 5) {
                if (this.dragDirection == -1 && !this.hadMomentum) {
                    if (this.targetPosition < 0) {
                        this.position = 0;
                    } else if (this.targetPosition > this.maxPosition) {
                        this.position = this.maxPosition;
                    } else {
                        int velocity;
                        if ((velocity = GameMain.pointerX - this.history[0] + (this.history[0] - this.history[1]) + (this.history[1] - this.history[2])) > 10) {
                            fling = 10;
                        } else if (velocity < -10) {
                            fling = -10;
                        } else {
                            fling = 0;
                        }

                        this.momentum = -fling * 100;
                    }
                }
            } else {
                this.idleTicks = 0;
            }

            this.dragging = false;
            this.idleTicks = 0;
            GameMain.pointerHandled = false;
        }
    }

    public final void applyMomentum() {
        if (this.momentum != 0 && !this.dragging) {
            // Momentum 1000 moves 10 px, then decays by a tenth each tick (900, 810, 729, ...) and
            // stops once under 100 in magnitude.
            this.position += this.momentum / 100;
            if (this.position < 0) {
                this.position = 0;
            } else if (this.position > this.maxPosition) {
                this.position = this.maxPosition;
            } else {
                // Only inside the range does the target follow position; at an end the spring
                // below closes the gap.
                this.targetPosition = this.position;
            }

            this.momentum = this.momentum * 9 / 10;
            if (this.momentum < 100 && this.momentum > -100) {
                this.momentum = 0;
            }
        }

        if (this.targetPosition != this.position && !this.dragging) {
            // Position 0, target -40: force 160, velocity 160, target -30, velocity 0; next tick
            // force 120 moves it to -23 and keeps 8, so the gap shrinks by about a quarter each
            // tick.
            this.springForce = this.position - this.targetPosition << 2;
            this.springVelocity += this.springForce;
            this.targetPosition += this.springVelocity >> 4;
            // Keeping only the low 4 bits carries what >> 4 dropped into the next tick; for
            // negative values >> rounds down and & 15 still yields 0..15.
            this.springVelocity &= 15;
        }
    }

    public final void setPosition(int value) {
        // Clamps to 0..maxPosition, lower bound first, and leaves targetPosition and momentum
        // untouched.
        if (value < 0) {
            value = 0;
        }

        if (value > this.maxPosition) {
            value = this.maxPosition;
        }

        this.position = value;
    }
}
