/*
 * Turns pointer drags into scrolling along one axis and lets a fast release fling on. updateOnTick
 * follows MainCanvas.pointerY and updateOnAltTick applies the same rules to pointerX; stepPhysics,
 * which acts only while no drag is in progress, decays the fling and springs targetPosition back
 * toward position. position is kept within 0..maxPosition, while targetPosition may overshoot
 * during a drag and is eased back afterward.
 */
package game20;

public final class Scroller {

    private int areaWidth;
    public int areaHeight;
    private int areaX;
    private int areaY;
    private int direction;
    public int position;
    public int targetPosition;
    public int maxPosition;
    private int idleTicks;
    private int anchorTick;
    /**
     * Last three pointer samples on the axis, newest at index 0; anchorTick holds the press
     * coordinate, with -1000 meaning the release can no longer count as a tap.
     */
    private int[] tickHistory;
    public boolean dragging;
    private boolean hadMomentum;
    /**
     * momentum is pixels per step times 100; hadMomentum records that the press interrupted a
     * fling, which rules out the tap and fling branches on release.
     */
    private int momentum;
    private int springForce;
    private int springVelocity;

    public Scroller() {
        this.tickHistory = new int[3];
    }

    /**
     * With clamp set a negative maxPos is raised to 0; without it maxPosition may stay negative.
     */
    public Scroller(int x, int y, int width, int height, int maxPos, boolean clamp) {
        this.tickHistory = new int[3];

        areaX = x;
        areaY = y;
        areaWidth = width;
        areaHeight = height;
        maxPosition = maxPos;
        if (clamp && maxPosition < 0) {
            maxPosition = 0;
        }
    }

    public final void updateOnTick() {
        if (MainCanvas.pointerPressed) {

            // Seeding every history slot with the press coordinate makes the first drag delta 0
            // instead of a jump from an old sample.
            if (!dragging && MainCanvas.isInside(areaX, areaY, areaWidth, areaHeight)) {
                for (int k = 0; k < tickHistory.length; k++) {
                    tickHistory[k] = MainCanvas.pointerY;
                }
                anchorTick = MainCanvas.pointerY;
                dragging = true;
                hadMomentum = (momentum != 0);
                momentum = 0;

            } else if (dragging) {
                idleTicks++;
                // Holding exactly on the press point for more than 5 ticks, without having stopped
                // a fling, clears the anchor so the release is not taken as a tap.
                if (idleTicks > 5 && anchorTick == MainCanvas.pointerY && !hadMomentum) {
                    anchorTick = -1000;
                }

                int delta;

                if ((delta = MainCanvas.pointerY - tickHistory[0]) != 0 && direction != -1) {
                    direction = -1;
                }

                for (int j = tickHistory.length - 1; j > 0; j--) {
                    tickHistory[j] = tickHistory[j - 1];
                }
                tickHistory[0] = MainCanvas.pointerY;

                position -= delta;
                if (position < 0) {
                    position = 0;
                }
                if (position > maxPosition) {
                    position = maxPosition;
                }
                // Past either edge the target moves at half the finger's speed: at targetPosition
                // -4 a 10 pixel drag downward moves it to -9 while position stays 0.
                if (targetPosition < 0 || targetPosition > maxPosition) {
                    delta /= 2;
                }
                targetPosition -= delta;
            }
        }
        if (MainCanvas.swipeEnded && dragging) {
            int delta = MainCanvas.pointerY - tickHistory[0];

            MainCanvas.swipeEnded = false;
            // A release with under 20 pixels of motion since the last sample and from the press
            // point counts as a tap: position jumps to targetPosition and all motion stops.
            if (MathUtil.abs(delta) < 20 && MathUtil.abs(MainCanvas.pointerY - anchorTick) < 20 && !hadMomentum && MainCanvas.pointerReleased) {
                momentum = 0;
                position = targetPosition;
                anchorTick = -1000;
                idleTicks = 0;

            } else if (direction != -1 && idleTicks > 5) {
                idleTicks = 0;

            } else if (direction == -1 && !hadMomentum) {
                if (targetPosition < 0) {
                    position = 0;
                } else if (targetPosition > maxPosition) {
                    position = maxPosition;
                } else {
                    int v1;
                    int v2;
                    // The sum telescopes to pointerY - tickHistory[2], the travel over the last
                    // three samples; only more than 10 pixels either way starts a fling, always at
                    // 10 pixels per step. Samples 150, 135, 120 then 100 give -50, so momentum
                    // becomes 1000 and position then grows each step.
                    if ((v1 = MainCanvas.pointerY - tickHistory[0] + (tickHistory[0] - tickHistory[1]) + (tickHistory[1] - tickHistory[2])) > 10) {
                        v2 = 10;
                    } else if (v1 < -10) {
                        v2 = -10;
                    } else {
                        v2 = 0;
                    }

                    momentum = -v2 * 100;
                }
            }

            dragging = false;
            idleTicks = 0;
            MainCanvas.swipeEnded = false;
        }
    }

    /**
     * Shares every field with updateOnTick, so a Scroller is driven by one of the two.
     */
    public final void updateOnAltTick() {
        if (MainCanvas.pointerPressed) {

            if (!dragging && MainCanvas.isInside(areaX, areaY, areaWidth, areaHeight)) {
                for (int k = 0; k < tickHistory.length; k++) {
                    tickHistory[k] = MainCanvas.pointerX;
                }
                anchorTick = MainCanvas.pointerX;
                dragging = true;
                hadMomentum = (momentum != 0);
                momentum = 0;

            } else if (dragging) {
                idleTicks++;
                if (idleTicks > 5 && anchorTick == MainCanvas.pointerX && !hadMomentum) {
                    anchorTick = -1000;
                }

                int delta;

                if ((delta = MainCanvas.pointerX - tickHistory[0]) != 0 && direction != -1) {
                    direction = -1;
                }

                for (int j = tickHistory.length - 1; j > 0; j--) {
                    tickHistory[j] = tickHistory[j - 1];
                }
                tickHistory[0] = MainCanvas.pointerX;

                position -= delta;
                if (position < 0) {
                    position = 0;
                }
                if (position > maxPosition) {
                    position = maxPosition;
                }
                if (targetPosition < 0 || targetPosition > maxPosition) {
                    delta /= 2;
                }
                targetPosition -= delta;
            }
        }
        if (MainCanvas.swipeEnded && dragging) {
            int delta = MainCanvas.pointerX - tickHistory[0];

            MainCanvas.swipeEnded = false;
            if (MathUtil.abs(delta) < 20 && MathUtil.abs(MainCanvas.pointerX - anchorTick) < 20 && !hadMomentum && MainCanvas.pointerReleased) {
                momentum = 0;
                position = targetPosition;
                anchorTick = -1000;
                idleTicks = 0;

            } else if (direction != -1 && idleTicks > 5) {
                idleTicks = 0;

            } else if (direction == -1 && !hadMomentum) {
                if (targetPosition < 0) {
                    position = 0;
                } else if (targetPosition > maxPosition) {
                    position = maxPosition;
                } else {
                    int v1;
                    int v2;
                    if ((v1 = MainCanvas.pointerX - tickHistory[0] + (tickHistory[0] - tickHistory[1]) + (tickHistory[1] - tickHistory[2])) > 10) {
                        v2 = 10;
                    } else if (v1 < -10) {
                        v2 = -10;
                    } else {
                        v2 = 0;
                    }

                    momentum = -v2 * 100;
                }
            }

            dragging = false;
            idleTicks = 0;
            MainCanvas.swipeEnded = false;
        }
    }

    /**
     * Momentum 1000 moves position 10, then 9, 8, 7 pixels as it keeps nine tenths each step, and
     * is zeroed once it falls below 100 in magnitude; while inside the bounds targetPosition
     * follows position.
     */
    public final void stepPhysics() {
        if (momentum != 0 && !dragging) {
            position += momentum / 100;
            if (position < 0) {
                position = 0;
            } else if (position > maxPosition) {
                position = maxPosition;
            } else {
                targetPosition = position;
            }

            momentum = momentum * 9 / 10;
            if (momentum < 100 && momentum > -100) {
                momentum = 0;
            }
        }

        // Force is four times the gap, velocity accumulates it, the target moves by velocity / 16
        // and only the low four bits of velocity carry over. With position 0 and target -20: force
        // 80 moves the target 5 to -15 with carry 0; next force 60 moves it to -12 with carry 12.
        if (targetPosition != position && !dragging) {
            springForce = position - targetPosition << 2;
            springVelocity += springForce;
            targetPosition += springVelocity >> 4;
            springVelocity &= 15;
        }
    }

    /**
     * Clamps to 0..maxPosition and leaves targetPosition alone, so a later stepPhysics springs the
     * target toward the new value.
     */
    public final void setPosition(int value) {
        if (value < 0) {
            value = 0;
        }
        if (value > maxPosition) {
            value = maxPosition;
        }
        position = value;
    }
}
