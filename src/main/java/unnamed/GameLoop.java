/*
 * A full-screen game canvas that drives a fixed-cadence loop on whatever thread calls run. Each
 * pass calls update, then repaint and serviceRepaints, and then sleeps for what is left of
 * NetworkManager.sendInterval. The constructor turns pixel size into a logical screen size and
 * centre by dividing by Painter.scale. Pointer events are scaled the same way before they reach
 * the abstract onPress, onDrag and onRelease hooks. Stopping depends on the static running flag,
 * which clears resets.
 */
package unnamed;

public abstract class GameLoop extends BufferedCanvas implements Runnable {
    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    private static boolean running;
    
    public GameLoop() {
        ((BufferedCanvas)this).setFullScreenMode(true);
        final int width = super.getWidth();
        final int height = super.getHeight();
        final int n = width;
        // The scale is fixed at 1 before the divisions, so here the logical size equals the pixel
        // size.
        Painter.scale = 1;
        // This is ceiling division: with a scale of 2, a width of 241 would give 121, so no
        // partial pixel column is lost.
        GameLoop.screenWidth = (n + Painter.scale - 1) / Painter.scale;
        GameLoop.screenHeight = (height + Painter.scale - 1) / Painter.scale;
        GameLoop.centerX = GameLoop.screenWidth / 2;
        GameLoop.centerY = GameLoop.screenHeight / 2;
    }
    
    protected final void pointerDragged(final int n, final int n2) {
        // Integer division truncates: with a scale of 2, a touch at x 241 maps to 120.
        this.onDrag(n / Painter.scale, n2 / Painter.scale);
    }
    
    protected final void pointerPressed(final int n, final int n2) {
        this.onPress(n / Painter.scale, n2 / Painter.scale);
    }
    
    protected final void pointerReleased(final int n, final int n2) {
        this.onRelease(n / Painter.scale, n2 / Painter.scale);
    }
    
    protected abstract void onDrag(final int p0, final int p1);
    
    protected abstract void onPress(final int p0, final int p1);
    
    protected abstract void onRelease(final int p0, final int p1);
    
    protected abstract void update();
    
    public static int nowSeconds() {
        // Seconds since the epoch, truncated to an int.
        return (int)(System.currentTimeMillis() / 1000L);
    }
    
    public void run() {
        GameLoop.running = true;
        // Checked once per frame, so a running frame always finishes before the loop exits.
        while (GameLoop.running) {
            final long currentTimeMillis = System.currentTimeMillis();
            this.update();
            ((BufferedCanvas)this).repaint();
            ((BufferedCanvas)this).serviceRepaints();
            // serviceRepaints has already waited for the paint, so this elapsed time includes
            // rendering as well as update.
            final long n = System.currentTimeMillis() - currentTimeMillis;
            try {
                // For example, with sendInterval 50 and a 30 ms frame it sleeps 20 ms; a frame of
                // 50 ms or more sleeps only 1 ms, so other threads still get to run.
                if (n < NetworkManager.sendInterval) {
                    Thread.sleep(NetworkManager.sendInterval - n);
                }
                else {
                    Thread.sleep(1L);
                }
            }
            catch (InterruptedException ex) {}
        }
    }
    
    public static void onLoad() {
    }
    
    static {
        Static.regClass(77);
        cinitclone();
    }
    
    public static void cinitclone() {
        Loader.addValue(81);
        onLoad();
    }
    
    public static void clears() {
        GameLoop.screenWidth = 0;
        GameLoop.screenHeight = 0;
        GameLoop.centerX = 0;
        GameLoop.centerY = 0;
        GameLoop.running = false;
    }
}
