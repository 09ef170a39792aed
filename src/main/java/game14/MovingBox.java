/*
 * Holds a rectangle that moves by a fixed step: setBounds sets its edges, velocity and flip flag,
 * and each advance shifts all four edges by (dx, dy) and counts one frame.
 */
package game14;

public final class MovingBox {
    public int left;

    
    public int top;

    
    public int right;

    
    public int bottom;

    
    private int dx;

    
    private int dy;

    
    public int frame;

    
    public int delay;

    
    public boolean flipped = false;

    
    public final void setBounds(int nLeft, int nTop, int nRight, int nBottom, int nDx, int nDy, boolean nFlipped) {
        left = nLeft;
        top = nTop;
        right = nRight;
        bottom = nBottom;
        dx = nDx;
        dy = nDy;
        flipped = nFlipped;
    }

    
    public final void advance() {
        left += dx;
        right += dx;
        top += dy;
        bottom += dy;
        frame++;
    }
}
