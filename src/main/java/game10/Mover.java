/*
 * Moving rectangle: advance shifts all four edges by a fixed step and counts the steps taken.
 */
package game10;

public final class Mover {

    public int left;
    public int top;
    public int right;
    public int bottom;
    private int dx;
    private int dy;
    public int steps;
    public int phase;
    public boolean looping;

    public Mover() {
        looping = false;
    }

    public final void setBounds(int left, int top, int right, int bottom, int dx, int dy, boolean loopingFlag) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.dx = dx;
        this.dy = dy;
        looping = loopingFlag;
    }

    /**
     * Example: with dx 2 and dy -1, three calls shift the box by (6,-3) and steps grows by 3.
     */
    public final void advance() {
        left += dx;
        right += dx;
        top += dy;
        bottom += dy;
        steps++;
    }
}
