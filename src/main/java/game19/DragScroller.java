/*
 * Turns pointer drags over a rectangle into a scroll offset with fling momentum and eased
 * follow-through. Each frame a caller runs updateY or updateX, which read the shared pointer state
 * in GameMain, and then applyMomentum. Dragging moves position, held inside 0..maxPosition, and
 * target, which may overshoot at half speed. On release the drag stops as a tap, starts a fling
 * from the last three samples, or pins position to the nearest bound while target eases back.
 */
package game19;

public final class DragScroller {

    /**
     * Handles the vertical axis; updateX does the same with pointerX, so a change to one must be
     * mirrored in the other.
     */
    public final void updateY() {
        int delta;
        if (GameMain.pointerPressed) {
            // Only a press landing inside the bounds starts a drag; presses elsewhere are ignored.
            if (!dragging && GameMain.isTapInside(x, y, width, height)) {
                // Every sample is seeded with the press point, so the first release velocity is
                // not computed against stale samples.
                for (int j = 0; j < history.length; j++) {
                    history[j] = GameMain.pointerY;
                }
                lastTick = GameMain.pointerY;
                // A press while a fling is still moving catches it, and snapped stays true for
                // that drag, which blocks both the tap branch and a new fling on release.
                snapped = velocity != 0;
                dragging = true;
                velocity = 0;
            } else if (dragging) {
                idleTicks++;
                // Resting more than five frames without catching a fling moves lastTick to -1000,
                // so the release check against lastTick treats it as a drag rather than a tap.
                if (idleTicks > 5 && lastTick == GameMain.pointerY && !snapped) {
                    lastTick = -1000;
                }
                // delta is assigned even when flingDirection is already -1, because the left
                // operand is evaluated first; the shown code never resets flingDirection once it
                // is -1.
                if ((delta = GameMain.pointerY - history[0]) != 0 && flingDirection != -1) {
                    flingDirection = -1;
                }
                // history[0] is the newest sample and history[2] the oldest.
                for (int i = history.length - 1; i > 0; i--) {
                    history[i] = history[i - 1];
                }
                history[0] = GameMain.pointerY;
                position -= delta;
                if (position < 0) {
                    position = 0;
                }
                if (position > maxPosition) {
                    position = maxPosition;
                }
                // Past either end target moves at half speed: delta 7 becomes 3 and -7 becomes -3,
                // since integer division truncates toward zero.
                if (target < 0 || target > maxPosition) {
                    delta /= 2;
                }
                target -= delta;
            }
        }
        if (GameMain.tapped && dragging) {
            int tapDelta = GameMain.pointerY - history[0];
            GameMain.tapped = false;
            // A release within 20 pixels of both the last sample and lastTick, with no fling
            // caught, stops motion and sets position to target.
            if (MathUtil.abs(tapDelta) < 20
                    && MathUtil.abs(GameMain.pointerY - lastTick) < 20
                    && !snapped && GameMain.pointerReleased) {
                velocity = 0;
                position = target;
                lastTick = -1000;
                idleTicks = 0;
            } else if (flingDirection != -1 && idleTicks > 5) {
                idleTicks = 0;
            } else if (flingDirection == -1 && !snapped) {
                if (target >= 0) {
                    if (target <= maxPosition) {
                        // The differences telescope to pointer minus history[2]: pointer 130 with
                        // history 120, 110, 100 gives 30, so step is 10 and velocity -1000; any
                        // sum within -10..10 gives no fling.
                        int sum = GameMain.pointerY - history[0]
                                + (history[0] - history[1])
                                + (history[1] - history[2]);
                        int step;
                        if (sum > 10) {
                            step = 10;
                        } else if (sum < -10) {
                            step = -10;
                        } else {
                            step = 0;
                        }
                        velocity = -step * 100;
                    } else {
                        // With target past an end there is no fling; position is pinned to that
                        // bound and applyMomentum eases target back to it.
                        position = maxPosition;
                    }
                } else {
                    position = 0;
                }
            }
            dragging = false;
            idleTicks = 0;
            GameMain.tapped = false;
        }
    }

    public DragScroller() {
        history = new int[3];
    }

    public DragScroller(int x, int y, int width, int height, int maxPosition, boolean clamp) {
        history = new int[3];
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.maxPosition = maxPosition;
        // With clamp set, a negative maxPosition is raised to 0, so the offset stays at 0.
        if (clamp && this.maxPosition < 0) {
            this.maxPosition = 0;
        }
    }

    public final void updateX() {
        int delta;
        if (GameMain.pointerPressed) {
            if (!dragging && GameMain.isTapInside(x, y, width, height)) {
                for (int j = 0; j < history.length; j++) {
                    history[j] = GameMain.pointerX;
                }
                lastTick = GameMain.pointerX;
                snapped = velocity != 0;
                dragging = true;
                velocity = 0;
            } else if (dragging) {
                idleTicks++;
                if (idleTicks > 5 && lastTick == GameMain.pointerX && !snapped) {
                    lastTick = -1000;
                }
                if ((delta = GameMain.pointerX - history[0]) != 0 && flingDirection != -1) {
                    flingDirection = -1;
                }
                for (int i = history.length - 1; i > 0; i--) {
                    history[i] = history[i - 1];
                }
                history[0] = GameMain.pointerX;
                position -= delta;
                if (position < 0) {
                    position = 0;
                }
                if (position > maxPosition) {
                    position = maxPosition;
                }
                if (target < 0 || target > maxPosition) {
                    delta /= 2;
                }
                target -= delta;
            }
        }
        if (GameMain.tapped && dragging) {
            int tapDelta = GameMain.pointerX - history[0];
            GameMain.tapped = false;
            if (MathUtil.abs(tapDelta) < 20
                    && MathUtil.abs(GameMain.pointerX - lastTick) < 20
                    && !snapped && GameMain.pointerReleased) {
                velocity = 0;
                position = target;
                lastTick = -1000;
                idleTicks = 0;
            } else if (flingDirection != -1 && idleTicks > 5) {
                idleTicks = 0;
            } else if (flingDirection == -1 && !snapped) {
                if (target >= 0) {
                    if (target <= maxPosition) {
                        int sum = GameMain.pointerX - history[0]
                                + (history[0] - history[1])
                                + (history[1] - history[2]);
                        int step;
                        if (sum > 10) {
                            step = 10;
                        } else if (sum < -10) {
                            step = -10;
                        } else {
                            step = 0;
                        }
                        velocity = -step * 100;
                    } else {
                        position = maxPosition;
                    }
                } else {
                    position = 0;
                }
            }
            dragging = false;
            idleTicks = 0;
            GameMain.tapped = false;
        }
    }

    /**
     * velocity is in hundredths of a pixel per call: -1000 moves position by -10, then decays to
     * -900, -810 and so on until its magnitude falls below 100 and it is zeroed.
     */
    public final void applyMomentum() {
        if (velocity != 0 && !dragging) {
            position += velocity / 100;
            if (position < 0) {
                position = 0;
            } else if (position > maxPosition) {
                position = maxPosition;
            } else {
                target = position;
            }
            velocity = velocity * 9 / 10;
            if (velocity < 100 && velocity > -100) {
                velocity = 0;
            }
        }
        // ease target toward position in 1/16 steps, keeping the fractional remainder
        if (target != position && !dragging) {
            // Each call moves target a quarter of the gap: position 100 and target 60 add 160 to
            // subPosition, and target advances 10 to 70. The arithmetic shift floors negatives, so
            // a gap of -3 moves target by -1 and leaves subPosition at 4.
            delta = (position - target) << 2;
            subPosition += delta;
            target += subPosition >> 4;
            subPosition &= 0xF;
        }
    }

    /**
     * Leaves target and velocity unchanged; with a negative maxPosition the second check wins, so
     * 3 with maxPosition -5 gives -5.
     */
    public final void setPosition(int val) {
        if (val < 0) {
            val = 0;
        }
        if (val > maxPosition) {
            val = maxPosition;
        }
        position = val;
    }

    /**
     * Holds the last three pointer samples on the drag axis; the release velocity reads all three.
     */
    private int[] history;
    private int velocity;
    private int flingDirection;
    private int idleTicks;
    /**
     * Holds the press coordinate, or -1000 once the pointer has rested.
     */
    private int lastTick;
    private boolean snapped;
    private int x;
    private int y;
    private int width;
    public int height;
    public int position;
    public int target;
    public boolean dragging;
    /**
     * Used only by applyMomentum's easing; the drag methods declare a local with the same name.
     */
    private int delta;
    private int subPosition;
    public int maxPosition;
}
