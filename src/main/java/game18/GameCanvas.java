/*
 * Full-screen canvas that records the screen size and centre in statics when it is built. It
 * divides pointer coordinates by Canvas2D.scale before passing them to abstract hooks, and run
 * drives a frame loop. Each frame calls update, repaints, waits for the paint to finish, then
 * sleeps out the rest of HudOverlay.delay milliseconds. The loop lasts while the static running
 * flag is set, and resetStatics clears that flag.
 */
package game18;

public abstract class GameCanvas extends BaseCanvas implements Runnable {

    // ================================================================
    // Static state
    // ================================================================
    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    private static volatile boolean running;

    public GameCanvas() {
        // Full-screen mode is set first so that getWidth and getHeight report the full-screen
        // size.
        this.setFullScreenMode(true);
        int w = super.getWidth();
        int h = super.getHeight();
        int s = w;
        Canvas2D.scale = 1;
        // Ceiling division: a width of 241 with scale 2 gives 121; with scale 1 the result is the
        // width itself.
        GameCanvas.screenWidth = (s + Canvas2D.scale - 1) / Canvas2D.scale;
        GameCanvas.screenHeight = (h + Canvas2D.scale - 1) / Canvas2D.scale;
        GameCanvas.centerX = GameCanvas.screenWidth / 2;
        GameCanvas.centerY = GameCanvas.screenHeight / 2;
    }

    // Raw touch coordinates scaled to canvas coordinates
    protected final void pointerDragged(int x, int y) {
        this.onDrag(x / Canvas2D.scale, y / Canvas2D.scale);
    }

    // Raw touch coordinates scaled to canvas coordinates
    protected final void pointerPressed(int x, int y) {
        this.onPress(x / Canvas2D.scale, y / Canvas2D.scale);
    }

    // Raw touch coordinates scaled to canvas coordinates
    protected final void pointerReleased(int x, int y) {
        this.onRelease(x / Canvas2D.scale, y / Canvas2D.scale);
    }

    protected abstract void onDrag(int x, int y);

    protected abstract void onPress(int x, int y);

    protected abstract void onRelease(int x, int y);

    protected abstract void update();
    public static int currentSeconds() {
        return (int) (System.currentTimeMillis() / 1000L);
    }
    public void run() {
        // running is static and volatile, so clearing it from another thread ends the loop after
        // the current frame.
        GameCanvas.running = true;
        while (GameCanvas.running) {
            long timeBefore = System.currentTimeMillis();
            this.update();
            this.repaint();
            // serviceRepaints blocks until the paint finishes, so elapsed includes drawing time.
            this.serviceRepaints();
            long elapsed = System.currentTimeMillis() - timeBefore;
            try {
                if (elapsed < HudOverlay.delay) {
                    // Pads each frame up to the delay: a delay of 50 with 20 elapsed sleeps 30. A
                    // frame that overruns still sleeps 1 ms.
                    Thread.sleep(HudOverlay.delay - elapsed);
                } else {
                    Thread.sleep(1L);
                }
            }
            catch (InterruptedException ex) {
            }
        }
    }

    public static void initGame() {
    }

    public static void initStatics() {
        Class229.add(81);
        initGame();
    }

    public static void resetStatics() {
        GameCanvas.screenWidth = 0;
        GameCanvas.screenHeight = 0;
        GameCanvas.centerX = 0;
        GameCanvas.centerY = 0;
        GameCanvas.running = false;
    }

    static {
        Static.regClass(77);
        initStatics();
    }
}
