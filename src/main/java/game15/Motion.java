package game15;

public final class Motion {
    // Moves a rectangle by a fixed per-step speed and counts the steps.

    public int left;
    public int top;
    public int right;
    public int bottom;
    /** per-step horizontal */
    private int speedX;
    /** per-step vertical */
    private int speedY;
    /** steps taken */
    public int steps;
    public int frames;
    public boolean reversed = false;

    /**
     * Does not reset steps or frames, so they keep counting across calls.
     */
    public final void setState(int left, int top, int right, int bottom,
            int speedX, int speedY, boolean reversed) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.speedX = speedX;
        this.speedY = speedY;
        this.reversed = reversed;
    }

    /** Moves both corners by the per-step speed and counts the step. */
    public final void step() {
        this.left += this.speedX;
        this.right += this.speedX;
        this.top += this.speedY;
        this.bottom += this.speedY;
        this.steps++;
    }
}
