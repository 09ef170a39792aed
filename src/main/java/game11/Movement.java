package game11;

// Two positions that move together by a fixed step on each advance.
public final class Movement {
    public int x;
    public int y;

    public int originX;
    public int originY;

    private int stepX;  // x change applied per advance.
    private int stepY;  // y change applied per advance.

    public int frameCount;
    public boolean flipped = false;
    public int lifetime;

    public Movement() {
    }

    /**
     * frameCount and lifetime are not reset here, so a reused instance keeps counting from its
     * earlier value.
     */
    public final void init(int x, int y, int originX, int originY,
            int stepX, int stepY, boolean flipped) {
        this.x = x;
        this.y = y;
        this.originX = originX;
        this.originY = originY;
        this.stepX = stepX;
        this.stepY = stepY;
        this.flipped = flipped;
    }

    /**
     * Both pairs get the same step, so the offset between them never changes; step (2, -1) takes x
     * 10 to 12 and originX 4 to 6.
     */
    public final void advance() {
        // Shift both positions by the step and count the frame.
        x += stepX;
        originX += stepX;
        y += stepY;
        originY += stepY;
        frameCount++;
    }
}
