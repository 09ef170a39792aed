/*
 * Turns pointer drags inside a rectangle into a scroll offset with fling inertia and a springy
 * follow value. updateVertical or updateHorizontal reads the shared MainCanvas pointer state once
 * per tick and changes offset and target. applyInertia then carries on the fling and springs
 * target back toward offset. offset always stays in 0..maxOffset. target may leave that range
 * while dragging past an edge, and it is what a click snaps to.
 */
package game12;

public final class ScrollPhysics {
    public int offset;
    /**
     * Hundredths of a pixel per tick. A release sets it to 0 or ±1000, and it decays by a tenth
     * each tick.
     */
    private int velocity;
    private int spring;
    private int springVelocity;
    public int target;
    public int maxOffset;
    public boolean dragging;
    private boolean wasFlinging;
    private int areaX;
    private int areaY;
    private int areaWidth;
    public int areaHeight;
    /**
     * Pointer position at press. It is set to -1000 once the press can no longer count as a click.
     */
    private int anchor;
    private int direction;
    private int idleTicks;
    /**
     * The last three pointer positions, newest first. A press fills all three, so the first drag
     * delta is 0.
     */
    private int[] history = new int[3];

    public ScrollPhysics() {
    }

    /**
     * With clamp set, a negative maxOffset becomes 0, so content shorter than the area does not
     * scroll.
     */
    public ScrollPhysics(int x, int y, int width, int height, int maxOffset, boolean clamp) {
        this.areaX = x;
        this.areaY = y;
        this.areaWidth = width;
        this.areaHeight = height;
        this.maxOffset = maxOffset;
        if (clamp && this.maxOffset < 0) {
            this.maxOffset = 0;
        }
    }

    public final void updateVertical() {
        int i;
        int n;
        int abs;
        if (MainCanvas.pointerPressed) {
            if (!this.dragging && MainCanvas.isInArea(this.areaX, this.areaY, this.areaWidth, this.areaHeight)) {
                for (i = 0; i < this.history.length; ++i) {
                    this.history[i] = MainCanvas.pointerY;
                }
                this.anchor = MainCanvas.pointerY;
                this.dragging = true;
                // Remembers whether a fling was running, so a touch that only stops a fling is not
                // taken as a click or a new fling.
                this.wasFlinging = this.velocity != 0;
                this.velocity = 0;
            } else if (this.dragging) {
                ++this.idleTicks;
                // Holding still on the press point for more than 5 ticks cancels the click.
                if (this.idleTicks > 5 && this.anchor == MainCanvas.pointerY && !this.wasFlinging) {
                    this.anchor = -1000;
                }
                if ((abs = MainCanvas.pointerY - this.history[0]) != 0 && this.direction != -1) {
                    this.direction = -1;
                }
                for (n = this.history.length - 1; n > 0; --n) {
                    this.history[n] = this.history[n - 1];
                }
                this.history[0] = MainCanvas.pointerY;
                this.offset -= abs;
                if (this.offset < 0) {
                    this.offset = 0;
                }
                if (this.offset > this.maxOffset) {
                    this.offset = this.maxOffset;
                }
                // Once target is outside 0..maxOffset, it moves half as far as the finger: a
                // 6-pixel drag moves target -10 to -13.
                if (this.target < 0 || this.target > this.maxOffset) {
                    abs /= 2;
                }
                this.target -= abs;
            }
        }
        if (MainCanvas.pointerReleased && this.dragging) {
            // The release handling below clears the shared release flag, so the same release is
            // not handled twice.
            abs = MainCanvas.pointerY - this.history[0];
            MainCanvas.pointerReleased = false;
            // A click needs less than 20 pixels of movement in the last tick and from the press
            // point, no interrupted fling, and pointerClicked. It then snaps offset to target,
            // clamped.
            if (MathUtil.abs(abs) < 20 && MathUtil.abs(MainCanvas.pointerY - this.anchor) < 20 && !this.wasFlinging && MainCanvas.pointerClicked) {
                this.velocity = 0;
                this.setOffset(this.target);
                this.anchor = -1000;
                this.idleTicks = 0;
            } else if (this.direction == -1 || this.idleTicks <= 5) {
                if (this.direction == -1 && !this.wasFlinging) {
                    // Releasing while target is past an edge puts offset on that edge, and
                    // applyInertia springs target back to it.
                    if (this.target < 0) {
                        this.offset = 0;
                    } else if (this.target > this.maxOffset) {
                        this.offset = this.maxOffset;
                    } else {
                        // The three deltas add up to pointerY minus history[2]. Above 10 this
                        // gives velocity -1000, below -10 it gives 1000, and otherwise 0. For
                        // example, 200 after 180 flings at -1000.
                        i = (n = MainCanvas.pointerY - this.history[0] + (this.history[0] - this.history[1]) + (this.history[1] - this.history[2])) > 10 ? 10 : (n < -10 ? -10 : 0);
                        this.velocity = -i * 100;
                    }
                }
            } else {
                this.idleTicks = 0;
            }
            this.dragging = false;
            this.idleTicks = 0;
            MainCanvas.pointerReleased = false;
        }
    }

    /**
     * Same as updateVertical on the x axis, using pointerX.
     */
    public final void updateHorizontal() {
        int i;
        int n;
        int abs;
        if (MainCanvas.pointerPressed) {
            if (!this.dragging && MainCanvas.isInArea(this.areaX, this.areaY, this.areaWidth, this.areaHeight)) {
                for (i = 0; i < this.history.length; ++i) {
                    this.history[i] = MainCanvas.pointerX;
                }
                this.anchor = MainCanvas.pointerX;
                this.dragging = true;
                this.wasFlinging = this.velocity != 0;
                this.velocity = 0;
            } else if (this.dragging) {
                ++this.idleTicks;
                if (this.idleTicks > 5 && this.anchor == MainCanvas.pointerX && !this.wasFlinging) {
                    this.anchor = -1000;
                }
                if ((abs = MainCanvas.pointerX - this.history[0]) != 0 && this.direction != -1) {
                    this.direction = -1;
                }
                for (n = this.history.length - 1; n > 0; --n) {
                    this.history[n] = this.history[n - 1];
                }
                this.history[0] = MainCanvas.pointerX;
                this.offset -= abs;
                if (this.offset < 0) {
                    this.offset = 0;
                }
                if (this.offset > this.maxOffset) {
                    this.offset = this.maxOffset;
                }
                if (this.target < 0 || this.target > this.maxOffset) {
                    abs /= 2;
                }
                this.target -= abs;
            }
        }
        if (MainCanvas.pointerReleased && this.dragging) {
            abs = MainCanvas.pointerX - this.history[0];
            MainCanvas.pointerReleased = false;
            if (MathUtil.abs(abs) < 20 && MathUtil.abs(MainCanvas.pointerX - this.anchor) < 20 && !this.wasFlinging && MainCanvas.pointerClicked) {
                this.velocity = 0;
                this.setOffset(this.target);
                this.anchor = -1000;
                this.idleTicks = 0;
            } else if (this.direction == -1 || this.idleTicks <= 5) {
                if (this.direction == -1 && !this.wasFlinging) {
                    if (this.target < 0) {
                        this.offset = 0;
                    } else if (this.target > this.maxOffset) {
                        this.offset = this.maxOffset;
                    } else {
                        i = (n = MainCanvas.pointerX - this.history[0] + (this.history[0] - this.history[1]) + (this.history[1] - this.history[2])) > 10 ? 10 : (n < -10 ? -10 : 0);
                        this.velocity = -i * 100;
                    }
                }
            } else {
                this.idleTicks = 0;
            }
            this.dragging = false;
            this.idleTicks = 0;
            MainCanvas.pointerReleased = false;
        }
    }

    /**
     * Call once per tick after the update method. A velocity of 1000 moves offset 10, then 900
     * moves it 9, then 810 moves it 8, and so on. Velocity drops to 0 once it falls below 100.
     */
    public final void applyInertia() {
        if (this.velocity != 0 && !this.dragging) {
            this.offset += this.velocity / 100;
            if (this.offset < 0) {
                this.offset = 0;
            } else if (this.offset > this.maxOffset) {
                this.offset = this.maxOffset;
            } else {
                // Inside the range, target follows offset exactly. After hitting an edge it is
                // left apart, so the spring below pulls it in.
                this.target = this.offset;
            }
            this.velocity = this.velocity * 9 / 10;
            if (this.velocity < 100 && this.velocity > -100) {
                this.velocity = 0;
            }
        }
        if (this.target != this.offset && !this.dragging) {
            // Moves target about a quarter of the gap per tick. springVelocity keeps only its low
            // 4 bits as a remainder. With offset 0 and target -40: 160 >> 4 = 10, so target
            // becomes -30. Next tick 120 >> 4 = 7, so target becomes -23 with 8 carried over.
            this.spring = this.offset - this.target << 2;
            this.springVelocity += this.spring;
            this.target += this.springVelocity >> 4;
            this.springVelocity &= 0xF;
        }
    }

    /**
     * The upper clamp runs last, so with a negative maxOffset the result is maxOffset, not 0.
     */
    public final void setOffset(int value) {
        if (value < 0) {
            value = 0;
        }
        if (value > this.maxOffset) {
            value = this.maxOffset;
        }
        this.offset = value;
    }
}
