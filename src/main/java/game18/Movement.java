/*
 * Holds a rectangle that advance() moves by a fixed dx and dy on each call, counting the calls in
 * steps.
 */
package game18;

public final class Movement {
    public int left;
    public int top;
    public int right;
    public int bottom;
    private int dx;
    private int dy;
    public int steps;
    public int counter;
    public boolean active = false;

    /**
     * steps and counter are not reset here, so a reused instance keeps its old count.
     */
    public final void setBounds(int left, int top, int right, int bottom, int dx, int dy, boolean active) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.dx = dx;
        this.dy = dy;
        this.active = active;
    }

    public final void advance() {
        this.left += this.dx;
        this.right += this.dx;
        this.top += this.dy;
        this.bottom += this.dy;
        this.steps++;
    }
}
