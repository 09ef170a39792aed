/*
 * Tracks a scroll offset driven by pointer drags, with fling inertia and a rubber band past the
 * ends. position is the offset, which the drag steps, the fling and setPosition clamp to
 * 0..maxPosition. target is the drawn value; it may stray outside that range while dragging and is
 * pulled back toward position. updateDrag or updateDragSecondary feed vertical or horizontal
 * pointer motion into the same fields, and applyInertia advances the fling and the spring while no
 * drag is active.
 */
package game14;

public final class Scroller {
    private int rangeStart;
    public int rangeEnd;
    private int startX;
    private int startY;
    /**
     * Starts at 0 and becomes -1 once the pointer moves during a drag; the release logic uses it
     * to tell a held-still touch from a move.
     */
    private int lockState;
    public int position;           // Clamped scroll position
    public int target;             // Drawn position, eased toward position
    public int maxPosition;

    private int idleTicks;
    /**
     * Coordinate where the drag began; -1000 marks it as expired, so the tap test on release
     * fails.
     */
    private int anchorTick;
    /**
     * The last three pointer samples of the drag, newest at index 0.
     */
    private int[] tickHistory;
    public boolean dragging;
    /**
     * True when the drag began while a fling was still running; such a drag neither counts as a
     * tap nor starts a new fling.
     */
    private boolean wasFling;
    private int velocity;

    // Elastic overshoot/spring damping system
    private int springForce;
    private int springVelocity;

    public Scroller() {
        tickHistory = new int[3];
    }

    public Scroller(int startX, int startY, int rangeStart, int rangeEnd, int maxPosition, boolean clampMin) {
        tickHistory = new int[3];
        this.startX = startX;
        this.startY = startY;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.maxPosition = maxPosition;
        if (clampMin && this.maxPosition < 0) {
            this.maxPosition = 0;
        }
    }

    // ==========================================================
    // Vertical Dragging (Y-axis)
    // ==========================================================
    public final void updateDrag() {
        if (GameCanvas.pointerDown) {
            // A press inside the area starts a drag. The history is filled with the current
            // coordinate so the first delta is zero, and any running fling is stopped.
            if (!dragging && GameCanvas.isPointerHeldIn(startX, startY, rangeStart, rangeEnd)) {
                for (int i = 0; i < tickHistory.length; i++) {
                    tickHistory[i] = GameCanvas.pointerY;
                }
                anchorTick = GameCanvas.pointerY;
                dragging = true;
                wasFling = (velocity != 0);
                velocity = 0;
            } else if (dragging) {
                idleTicks++;
                // Holding still for more than 5 ticks at the start point expires the anchor, so a
                // long press is not taken as a tap.
                if (idleTicks > 5 && anchorTick == GameCanvas.pointerY && !wasFling) {
                    anchorTick = -1000;
                }

                int delta = GameCanvas.pointerY - tickHistory[0];
                if (delta != 0 && lockState != -1) {
                    lockState = -1;
                }

                for (int i = tickHistory.length - 1; i > 0; i--) {
                    tickHistory[i] = tickHistory[i - 1];
                }
                tickHistory[0] = GameCanvas.pointerY;

                position -= delta;

                if (position < 0) {
                    position = 0;
                }
                if (position > maxPosition) {
                    position = maxPosition;
                }
                if (target < 0 || target > maxPosition) {
                    delta /= 2; // Simulate resistance if we pull outside boundaries
                }
                target -= delta;
            }
        }

        // pointerHandled marks the release; clearing it here consumes the release only once.
        if (GameCanvas.pointerHandled && dragging) {
            int delta = GameCanvas.pointerY - tickHistory[0];
            GameCanvas.pointerHandled = false;

            // A tap means little movement since the last sample and a release near the start
            // point; any motion stops and position snaps to target.
            if (MathUtil.abs(delta) < 20 && MathUtil.abs(GameCanvas.pointerY - anchorTick) < 20
                    && !wasFling && GameCanvas.pointerMoved) {
                velocity = 0;
                position = target;
                anchorTick = -1000;
                idleTicks = 0;
            } else if (lockState != -1 && idleTicks > 5) {
                idleTicks = 0;
            } else if (lockState == -1 && !wasFling) {
                // Released out of range: position goes to the nearer end, and applyInertia springs
                // target back to it.
                if (target < 0) {
                    position = 0;
                } else if (target > maxPosition) {
                    position = maxPosition;
                } else {
                    // The sum of the last three steps equals pointerY - tickHistory[2]. A net move
                    // of 10 or less either way gives no fling, and anything larger is capped at
                    // 10. A 25 pixel upward swipe gives -25, capped to -10, so velocity is 1000
                    // and position grows by 10 on the next applyInertia.
                    delta = GameCanvas.pointerY - tickHistory[0]
                            + (tickHistory[0] - tickHistory[1])
                            + (tickHistory[1] - tickHistory[2]);

                    if (delta > 10) {
                        delta = 10;
                    } else if (delta < -10) {
                        delta = -10;
                    } else {
                        delta = 0;
                    }
                    velocity = -delta * 100;
                }
            }

            dragging = false;
            idleTicks = 0;
            GameCanvas.pointerHandled = false;
        }
    }

    // ==========================================================
    // Horizontal Dragging (X-axis)
    // ==========================================================
    public final void updateDragSecondary() {
        if (GameCanvas.pointerDown) {
            if (!dragging && GameCanvas.isPointerHeldIn(startX, startY, rangeStart, rangeEnd)) {
                for (int i = 0; i < tickHistory.length; i++) {
                    tickHistory[i] = GameCanvas.pointerX;
                }
                anchorTick = GameCanvas.pointerX;
                dragging = true;
                wasFling = (velocity != 0);
                velocity = 0;
            } else if (dragging) {
                idleTicks++;
                if (idleTicks > 5 && anchorTick == GameCanvas.pointerX && !wasFling) {
                    anchorTick = -1000;
                }

                int delta = GameCanvas.pointerX - tickHistory[0];
                if (delta != 0 && lockState != -1) {
                    lockState = -1;
                }

                for (int i = tickHistory.length - 1; i > 0; i--) {
                    tickHistory[i] = tickHistory[i - 1];
                }
                tickHistory[0] = GameCanvas.pointerX;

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

        if (GameCanvas.pointerHandled && dragging) {
            int delta = GameCanvas.pointerX - tickHistory[0];
            GameCanvas.pointerHandled = false;

            if (MathUtil.abs(delta) < 20 && MathUtil.abs(GameCanvas.pointerX - anchorTick) < 20
                    && !wasFling && GameCanvas.pointerMoved) {
                velocity = 0;
                position = target;
                anchorTick = -1000;
                idleTicks = 0;
            } else if (lockState != -1 && idleTicks > 5) {
                idleTicks = 0;
            } else if (lockState == -1 && !wasFling) {
                if (target < 0) {
                    position = 0;
                } else if (target > maxPosition) {
                    position = maxPosition;
                } else {
                    delta = GameCanvas.pointerX - tickHistory[0]
                            + (tickHistory[0] - tickHistory[1])
                            + (tickHistory[1] - tickHistory[2]);

                    if (delta > 10) {
                        delta = 10;
                    } else if (delta < -10) {
                        delta = -10;
                    } else {
                        delta = 0;
                    }
                    velocity = -delta * 100;
                }
            }

            dragging = false;
            idleTicks = 0;
            GameCanvas.pointerHandled = false;
        }
    }

    // ==========================================================
    // Smooth Elastic Inertia & Elastic Spring Physics
    // ==========================================================
    public final void applyInertia() {
        // 1. Apply the fling velocity left over from a released drag
        if (velocity != 0 && !dragging) {
            // With velocity 1000, position moves by 10, 9, 8, 7 and so on, and the fling stops
            // once velocity falls below 100.
            position += velocity / 100;

            if (position < 0) {
                position = 0;
            } else if (position > maxPosition) {
                position = maxPosition;
            } else {
                // Only an in-range position syncs target; at a clamped end, target stays behind
                // and the spring below closes the gap.
                target = position;
            }

            // Decay fling velocity
            velocity = velocity * 9 / 10;
            if (velocity < 100 && velocity > -100) {
                velocity = 0;
            }
        }

        // 2. Smooth spring tween to properly reflect over-scroll drag and outbound rubber-banding
        if (target != position && !dragging) {
            // The force is four times the gap, and target moves by the accumulated velocity
            // divided by 16, about a quarter of the gap per call. For example, target -40 toward
            // position 0 gives force 160 and a step of 10, to -30.
            springForce = position - target << 2;
            springVelocity += springForce;
            target += springVelocity >> 4;
            // Keeps only the low four bits, the remainder lost by the shift, so small gaps still
            // add up to a step on later calls.
            springVelocity &= 15;
        }
    }

    /**
     * Clamps to 0..maxPosition and leaves target alone, so applyInertia then eases the drawn value
     * to the new position.
     */
    public final void setPosition(int newPos) {
        if (newPos < 0) {
            newPos = 0;
        }
        if (newPos > maxPosition) {
            newPos = maxPosition;
        }
        this.position = newPos;
    }
}
