/*
 * Tracks a one-axis drag-scroll value with flinging and an elastic overshoot. sampleMain
 * (pointerY) and sampleAlt (pointerX) read the shared MainCanvas pointer state and turn press,
 * move and release into a drag, tap or fling; the two differ only in the axis they read.
 * applyVelocity advances the fling and the spring while no drag is active. position is clamped to
 * 0..maxPosition on drag, fling and setPosition, while target follows the pointer past the ends
 * and is eased back toward position.
 */
package game21;

public final class SliderState {
    private int originY;
    public int range;
    private int originX;
    private int originZ;
    /**
     * Starts at 0 and becomes -1 on the first nonzero drag delta; nothing here sets it back.
     */
    private int lastDirection;
    public int position;
    public int target;
    public int maxPosition;
    /**
     * Counts pressed updates since the drag began; cleared on release.
     */
    private int idleTicks;
    /**
     * Pointer coordinate at press time; set to -1000 once the press is ruled out as a tap, so the
     * release distance check fails.
     */
    private int lastSample;
    /**
     * Last three pointer coordinates, newest at index 0, used for drag deltas and fling speed.
     */
    private int[] samples;
    public boolean active;
    private boolean wasMoving;
    /**
     * Fling speed in hundredths: position moves velocity / 100 per applyVelocity.
     */
    private int velocity;
    private int spring;
    /**
     * Carries the spring step's remainder in sixteenths between calls.
     */
    private int springVelocity;

    public SliderState() {
        this.samples = new int[3];
    }

    /**
     * The first four arguments go to MainCanvas.wasPointerInArea in this order to hit-test a
     * press. With clamp, a negative maxPosition is raised to 0.
     */
    public SliderState(int originX, int originZ, int originY, int range, int maxPosition, boolean clamp) {
        this.samples = new int[3];
        this.originX = originX;
        this.originZ = originZ;
        this.originY = originY;
        this.range = range;
        this.maxPosition = maxPosition;
        if (clamp && this.maxPosition < 0) {
            this.maxPosition = 0;
        }
    }

    /**
     * A press inside the area starts a drag; each further pressed update moves position and target
     * opposite to the pointer, so moving toward smaller y raises position. On release the gesture
     * is treated as a tap, a still hold or a fling.
     */
    public final void sampleMain() {
        if (MainCanvas.pointerPressedFlag) {
            if (!this.active && MainCanvas.wasPointerInArea(this.originX, this.originZ, this.originY, this.range)) {
                // Filling every sample with the press point makes the first delta and the first
                // fling sum start from zero.
                for (int i = 0; i < this.samples.length; i++) {
                    this.samples[i] = MainCanvas.pointerY;
                }
                this.lastSample = MainCanvas.pointerY;
                this.active = true;
                // A press during a fling stops it and records that it did, which rules out a tap
                // and a new fling on this release.
                this.wasMoving = this.velocity != 0;
                this.velocity = 0;
            } else if (this.active) {
                this.idleTicks++;
                // Holding still for more than 5 updates at the press point spoils lastSample so
                // the release is not a tap.
                if (this.idleTicks > 5 && this.lastSample == MainCanvas.pointerY && !this.wasMoving) {
                    this.lastSample = -1000;
                }
                int delta = MainCanvas.pointerY - this.samples[0];
                if (delta != 0 && this.lastDirection != -1) {
                    this.lastDirection = -1;
                }
                for (int i = this.samples.length - 1; i > 0; i--) {
                    this.samples[i] = this.samples[i - 1];
                }
                this.samples[0] = MainCanvas.pointerY;
                this.position -= delta;
                if (this.position < 0) {
                    this.position = 0;
                }
                if (this.position > this.maxPosition) {
                    this.position = this.maxPosition;
                }
                // dragging past the ends moves at half speed
                if (this.target < 0 || this.target > this.maxPosition) {
                    delta /= 2;
                }
                this.target -= delta;
            }
        }
        if (MainCanvas.pointerEventDone && this.active) {
            int delta = MainCanvas.pointerY - this.samples[0];
            // Consumes the shared release flag so the release is handled once.
            MainCanvas.pointerEventDone = false;
            // Tap: little movement, still near the press point, no fling was interrupted, and
            // MainCanvas.pointerTapped is set.
            if (MathUtil.abs(delta) < 20 && MathUtil.abs(MainCanvas.pointerY - this.lastSample) < 20 && !this.wasMoving
                    && MainCanvas.pointerTapped) {
                this.velocity = 0;
                this.position = this.target;
                this.lastSample = -1000;
                this.idleTicks = 0;
            } else if (this.lastDirection != -1 && this.idleTicks > 5) {
                this.idleTicks = 0;
            } else if (this.lastDirection == -1 && !this.wasMoving) {
                if (this.target < 0) {
                    this.position = 0;
                } else if (this.target > this.maxPosition) {
                    this.position = this.maxPosition;
                } else {
                    // sum reduces to pointerY minus samples[2], the movement over the last three
                    // samples. Only a move beyond 10 flings, and at a fixed speed: sum -15 gives
                    // step -10 and velocity 1000, i.e. 10 units per update.
                    int sum = delta + (this.samples[0] - this.samples[1]) + (this.samples[1] - this.samples[2]);
                    int step = sum > 10 ? 10 : sum < -10 ? -10 : 0;
                    this.velocity = (-step) * 100;
                }
            }
            this.active = false;
            this.idleTicks = 0;
            MainCanvas.pointerEventDone = false;
        }
    }

    public final void sampleAlt() {
        if (MainCanvas.pointerPressedFlag) {
            if (!this.active && MainCanvas.wasPointerInArea(this.originX, this.originZ, this.originY, this.range)) {
                for (int i = 0; i < this.samples.length; i++) {
                    this.samples[i] = MainCanvas.pointerX;
                }
                this.lastSample = MainCanvas.pointerX;
                this.active = true;
                this.wasMoving = this.velocity != 0;
                this.velocity = 0;
            } else if (this.active) {
                this.idleTicks++;
                if (this.idleTicks > 5 && this.lastSample == MainCanvas.pointerX && !this.wasMoving) {
                    this.lastSample = -1000;
                }
                int delta = MainCanvas.pointerX - this.samples[0];
                if (delta != 0 && this.lastDirection != -1) {
                    this.lastDirection = -1;
                }
                for (int i = this.samples.length - 1; i > 0; i--) {
                    this.samples[i] = this.samples[i - 1];
                }
                this.samples[0] = MainCanvas.pointerX;
                this.position -= delta;
                if (this.position < 0) {
                    this.position = 0;
                }
                if (this.position > this.maxPosition) {
                    this.position = this.maxPosition;
                }
                // dragging past the ends moves at half speed
                if (this.target < 0 || this.target > this.maxPosition) {
                    delta /= 2;
                }
                this.target -= delta;
            }
        }
        if (MainCanvas.pointerEventDone && this.active) {
            int delta = MainCanvas.pointerX - this.samples[0];
            MainCanvas.pointerEventDone = false;
            if (MathUtil.abs(delta) < 20 && MathUtil.abs(MainCanvas.pointerX - this.lastSample) < 20 && !this.wasMoving
                    && MainCanvas.pointerTapped) {
                this.velocity = 0;
                this.position = this.target;
                this.lastSample = -1000;
                this.idleTicks = 0;
            } else if (this.lastDirection != -1 && this.idleTicks > 5) {
                this.idleTicks = 0;
            } else if (this.lastDirection == -1 && !this.wasMoving) {
                if (this.target < 0) {
                    this.position = 0;
                } else if (this.target > this.maxPosition) {
                    this.position = this.maxPosition;
                } else {
                    int sum = delta + (this.samples[0] - this.samples[1]) + (this.samples[1] - this.samples[2]);
                    int step = sum > 10 ? 10 : sum < -10 ? -10 : 0;
                    this.velocity = (-step) * 100;
                }
            }
            this.active = false;
            this.idleTicks = 0;
            MainCanvas.pointerEventDone = false;
        }
    }

    public final void applyVelocity() {
        // fling: move by the decaying velocity
        if (this.velocity != 0 && !this.active) {
            // Velocity 1000 moves 10, 9, 8, 7, ... units as it loses a tenth each call, stopping
            // once it falls below 100 after about 22 calls.
            this.position += this.velocity / 100;
            if (this.position < 0) {
                this.position = 0;
            } else if (this.position > this.maxPosition) {
                this.position = this.maxPosition;
            } else {
                // In range, target follows position; at an end target is left where it is and the
                // spring below pulls it in.
                this.target = this.position;
            }
            this.velocity = (this.velocity * 9) / 10;
            if (this.velocity < 100 && this.velocity > -100) {
                this.velocity = 0;
            }
        }
        // ease the target toward the position
        if (this.target != this.position && !this.active) {
            // Fixed-point spring: four times the gap is added to springVelocity, target moves by
            // whole sixteenths, and the mask keeps the remainder; the shift rounds down for either
            // sign. Position 0, target -20: 80 moves target to -15, then 60 moves it to -12.
            this.spring = (this.position - this.target) << 2;
            this.springVelocity += this.spring;
            this.target += this.springVelocity >> 4;
            this.springVelocity &= 15;
        }
    }

    /**
     * Clamps to 0..maxPosition and leaves target alone, so applyVelocity eases target toward the
     * new position.
     */
    public final void setPosition(int i) {
        if (i < 0) {
            i = 0;
        }
        if (i > this.maxPosition) {
            i = this.maxPosition;
        }
        this.position = i;
    }
}
