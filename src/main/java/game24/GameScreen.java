/*
 * Full-screen base screen that turns the canvas size and Painter.scale into a logical screen size
 * and centre, stored in statics shared by all screens. Pointer coordinates are divided by the same
 * scale before they reach the abstract onPress, onDrag and onRelease hooks. run() is the game
 * loop: update, repaint, then serviceRepaints so that painting finishes within the frame, then
 * sleep to pad the frame to AutoBot.delay ms. A static volatile running flag controls every loop,
 * and clears() sets it false.
 */
package game24;

public abstract class GameScreen extends GameCanvas implements Runnable
{
    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    private static volatile boolean running;
    
    public GameScreen() {
        ((GameCanvas)this).setFullScreenMode(true);
        final int width = super.getWidth();
        final int height = super.getHeight();
        final int w = width;
        // The scale is fixed at 1 here, so the logical size equals the pixel size.
        Painter.scale = 1;
        // Ceiling division: at scale 2, a width of 241 would give (241 + 1) / 2 = 121, so the last
        // pixel column is still covered.
        GameScreen.screenWidth = (w + Painter.scale - 1) / Painter.scale;
        GameScreen.screenHeight = (height + Painter.scale - 1) / Painter.scale;
        GameScreen.centerX = GameScreen.screenWidth / 2;
        GameScreen.centerY = GameScreen.screenHeight / 2;
    }
    
    protected final void pointerDragged(final int n, final int n2) {
        // Integer division floors, so at scale 2 the pixel x 5 maps to logical x 2.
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
    
    public static int currentSeconds() {
        // Seconds since the epoch, truncated to int.
        return (int)(System.currentTimeMillis() / 1000L);
    }
    
    @Override
    public void run() {
        // running is static, so a second screen's loop, or clears(), controls the same flag. The
        // loop exits only after finishing its current frame.
        GameScreen.running = true;
        while (GameScreen.running) {
            final long currentTimeMillis = System.currentTimeMillis();
            this.update();
            ((GameCanvas)this).repaint();
            ((GameCanvas)this).serviceRepaints();
            // Frame pacing: with a delay of 50 and a frame that took 12 ms, it sleeps 38. A frame
            // at or over the delay still sleeps 1 ms. An interrupt only cuts that sleep short.
            final long n = System.currentTimeMillis() - currentTimeMillis;
            try {
                if (n < AutoBot.delay) {
                    Thread.sleep(AutoBot.delay - n);
                }
                else {
                    Thread.sleep(1L);
                }
            }
            catch (InterruptedException ex) {}
        }
    }
    
    public static void initAssets() {
    }
    
    public static void cinitclone() {
        ClassInit.ensure(81);
        initAssets();
    }
    
    /**
     * Resets the shared screen metrics and stops any running loop.
     */
    public static void clears() {
        GameScreen.screenWidth = 0;
        GameScreen.screenHeight = 0;
        GameScreen.centerX = 0;
        GameScreen.centerY = 0;
        GameScreen.running = false;
    }
    
    static {
        Static.regClass(77);
        cinitclone();
    }
}
