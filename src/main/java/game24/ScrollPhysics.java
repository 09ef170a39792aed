/*
 * Tracks drag scrolling along one axis inside a rectangular screen region, with fling momentum and
 * a spring that pulls overshoot back. Each frame, updateX or updateY reads the shared pointer
 * state in Game to start, follow and end drags. step then advances momentum and the spring. These
 * methods share offset, targetOffset, velocity and the pointer history. offset is clamped to
 * 0..maxOffset wherever it changes, while targetOffset follows the finger, may overshoot, and is
 * pulled toward offset by step.
 */
package game24;

public final class ScrollPhysics {
    public int offset;
    public int endY;
    public int maxOffset;
    public int targetOffset;
    public boolean dragging;
    private int startX;
    private int startY;
    private int endX;
    
    private int lastPosition;
    private int frames;
    /**
     * Fling speed in hundredths of a pixel per step; step adds velocity / 100 to offset.
     */
    private int velocity;
    
    /**
     * Last three pointer positions on the drag axis, newest first.
     */
    private int[] history = new int[3];
    
    /**
     * True when the touch began while a fling was still moving; its release is then neither a tap
     * nor a new fling.
     */
    private boolean flung;
    
    private int direction;
    
    private int springForce;
    /**
     * springRemainder keeps the low 4 bits of the spring accumulator between steps, a fixed-point
     * fraction in sixteenths.
     */
    private int springRemainder;
    
    public ScrollPhysics() {
    }
    /**
     * i, j, k and l bound the region passed to Game.isInside; with flag set, a negative maxOffset
     * is raised to 0.
     */
    public ScrollPhysics(int i, int j, int k, int l, int maxOff,boolean flag) {
        startX = i;
        startY = j;
        endX = k;
        endY = l;
        maxOffset = maxOff;
        if (flag && maxOffset < 0) {
            maxOffset = 0;
        }
    }
    
    public final void updateX() {
        if (Game.inputEnabled) {
            // A touch inside the region starts a drag. It fills the history with the current
            // position, so the first delta is zero, and stops any fling.
            if (!dragging && Game.isInside(startX, startY, endX, endY)) {
                for (int i = 0; i < history.length; i++) {
                    history[i] = Game.pointerX;
                }
                lastPosition = Game.pointerX;
                dragging = true;
                flung = velocity != 0;
                velocity = 0;
            } else if (dragging) {
                frames++;
                // After more than 5 frames held at the start position, lastPosition becomes -1000,
                // so the release fails the tap distance test below and a long press is not treated
                // as a tap.
                if (frames > 5 && lastPosition == Game.pointerX && !flung) {
                    lastPosition = -1000;
                }
                int j;
                // j is the movement since the last frame. offset moves by all of it. targetOffset
                // moves by only half once it is outside 0..maxOffset, which resists dragging past
                // the ends.
                if ((j = Game.pointerX - history[0]) != 0 && direction != -1) {
                    direction = -1;
                }
                for (int k = history.length - 1; k > 0; k--) {
                    history[k] = history[k - 1];
                }
                history[0] = Game.pointerX;
                offset -= j;
                if (offset < 0) {
                    offset = 0;
                }
                if (offset > maxOffset) {
                    offset = maxOffset;
                }
                if (targetOffset < 0 || targetOffset > maxOffset) {
                    j /= 2;
                }
                targetOffset -= j;
            }
        }
        // Game.pressed signals the release; it is cleared so one release is handled only once.
        if (Game.pressed && dragging) {
            int i;
            i = Game.pointerX - history[0];
            Game.pressed = false;
            // A tap moved under 20 pixels both since the last frame and since the touch start; it
            // stops motion and snaps offset to targetOffset.
            if (MathUtil.abs(i) < 20 && MathUtil.abs(Game.pointerX - lastPosition) < 20 && !flung && Game.touchActive) {
                velocity = 0;
                setOffset(targetOffset);
                lastPosition = -1000;
                frames = 0;
            } else if (direction != -1 && frames > 5) {
                frames = 0;
            } else if (direction == -1 && !flung) {
                // Released while overshot: offset goes to the nearer end and the spring in step
                // brings targetOffset back.
                if (targetOffset < 0) {
                    offset = 0;
                } else if (targetOffset > maxOffset) {
                    offset = maxOffset;
                } else {
                    int j;
                    // The three deltas sum to the pointer minus history[2]. A total beyond 10
                    // either way flings at plus or minus 1000, and smaller totals give no fling. A
                    // 30-pixel move gives j = 10 and velocity -1000.
                    if ((j = (Game.pointerX - history[0]) + (history[0] - history[1]) + (history[1] - history[2])) > 10) {
                        j = 10;
                    } else if (j < -10) {
                        j = -10;
                    } else {
                        j = 0;
                    }
                    velocity = -j * 100;
                }
            }
            dragging = false;
            frames = 0;
            Game.pressed = false;
        }
    }

    /**
     * Applies the same rules as updateX to Game.pointerY.
     */
    public final void updateY() {
        if (Game.inputEnabled) {
            if (!dragging && Game.isInside(startX, startY, endX, endY)) {
                for (int i = 0; i < history.length; i++) {
                    history[i] = Game.pointerY;
                }
                lastPosition = Game.pointerY;
                dragging = true;
                flung = velocity != 0;
                velocity = 0;
            } else if (dragging) {
                frames++;
                if (frames > 5 && lastPosition == Game.pointerY && !flung) {
                    lastPosition = -1000;
                }
                int i;
                if ((i = Game.pointerY - history[0]) != 0 && direction != -1) {
                    direction = -1;
                }
                for (int k = history.length - 1; k > 0; k--) {
                    history[k] = history[k - 1];
                }
                history[0] = Game.pointerY;
                offset -= i;
                if (offset < 0) {
                    offset = 0;
                }
                if (offset > maxOffset) {
                    offset = maxOffset;
                }
                if (targetOffset < 0 || targetOffset > maxOffset) {
                    i /= 2;
                }
                targetOffset -= i;
            }
        }
        if (Game.pressed && dragging) {
            int i;
            i = Game.pointerY - history[0];
            Game.pressed = false;
            if (MathUtil.abs(i) < 20 && MathUtil.abs(Game.pointerY - lastPosition) < 20 && !flung && Game.touchActive) {
                velocity = 0;
                setOffset(targetOffset);
                lastPosition = -1000;
                frames = 0;
            } else if (direction != -1 && frames > 5) {
                frames = 0;
            } else if (direction == -1 && !flung) {
                if (targetOffset < 0) {
                    offset = 0;
                } else if (targetOffset > maxOffset) {
                    offset = maxOffset;
                } else {
                    int j;
                    if ((j = (Game.pointerY - history[0]) + (history[0] - history[1]) + (history[1] - history[2])) > 10) {
                        j = 10;
                    } else if (j < -10) {
                        j = -10;
                    } else {
                        j = 0;
                    }
                    velocity = -j * 100;
                }
            }
            dragging = false;
            frames = 0;
            Game.pressed = false;
        }
    }
    
    public final void step() {
        if (velocity != 0 && !dragging) {
            // Velocity 1000 moves offset by 10, then 900 by 9, then 810 by 8, and so on, until its
            // magnitude drops under 100 and it is zeroed.
            offset += velocity / 100;
            // targetOffset tracks offset only while the fling stays inside the range; at an end it
            // is left to the spring.
            if (offset < 0) {
                offset = 0;
            } else if (offset > maxOffset) {
                offset = maxOffset;
            } else
                targetOffset = offset;
            velocity = velocity * 9 / 10;
            
            if (velocity < 100 && velocity > -100) {
                velocity = 0;
            }
        }
        if (targetOffset != offset && !dragging) {
            // Moves targetOffset a quarter of the gap per step in sixteenths. With offset 0 and
            // targetOffset -40, force 160 adds 10, giving -30. The next step adds 7 and keeps
            // remainder 8.
            springForce = (offset - targetOffset << 2);
            springRemainder += springForce;
            targetOffset += springRemainder >> 4;
            // The mask keeps a remainder from 0 to 15 even for negative sums, since >> rounds
            // toward minus infinity.
            springRemainder &= 15;
        }
    }
    
    /**
     * Clamps i to 0..maxOffset; targetOffset and velocity are left as they are.
     */
    public final void setOffset(int i) {
        if (i < 0) {
            i = 0;
        }
        if (i > maxOffset) {
            i = maxOffset;
        }
        offset = i;
    }
    
    
}
