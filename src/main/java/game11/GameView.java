/*
 * Full-screen game canvas with a fixed-rate loop. The constructor sets the logical screen size
 * from the canvas size and Painter.scale. Pointer coordinates are divided by the same scale before
 * reaching the onDrag, onPress and onRelease hooks. run() calls update, asks for a repaint and
 * waits for it, then sleeps for the rest of GameMain.tickDelay. The loop continues until the
 * volatile running flag is cleared, which clears() does.
 */
package game11;

public abstract class GameView extends GameCanvas implements Runnable {
    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    private static volatile boolean running;

    static {
        Static.regClass(77);
        cinitclone();
    }

    public GameView() {
        setFullScreenMode(true);
        int width = super.getWidth();
        int height = super.getHeight();
        Painter.scale = 1;
        // Ceiling division, so a partial scaled pixel still counts. With a width of 241 and a
        // scale of 2 this gives 121; with scale 1 it equals the width.
        screenWidth = (width + Painter.scale - 1) / Painter.scale;
        screenHeight = (height + Painter.scale - 1) / Painter.scale;
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
    }
    protected final void pointerDragged(int mx, int my) {
        // Integer division floors, so a touch at 241 with scale 2 maps to 120.
        onDrag(mx / Painter.scale, my / Painter.scale);
    }
    protected final void pointerPressed(int mx, int my) {
        onPress(mx / Painter.scale, my / Painter.scale);
    }
    protected final void pointerReleased(int mx, int my) {
        onRelease(mx / Painter.scale, my / Painter.scale);
    }
    protected abstract void onDrag(int mx, int my);
    protected abstract void onPress(int mx, int my);
    protected abstract void onRelease(int mx, int my);
    protected abstract void update();
    /**
     * Seconds since the epoch, truncated to int.
     */
    public static int currentTimeSeconds() {
        return (int)(System.currentTimeMillis() / 1000L);
    }
    public void run() {
        // Set at start, so a clears() made before run begins does not stop the loop.
        running = true;
        while (running) {
            long startTime = System.currentTimeMillis();
            update();
            repaint();
            // Blocks until the pending paint finishes, so the elapsed time covers both update and
            // drawing.
            serviceRepaints();
            long elapsed = System.currentTimeMillis() - startTime;
            try {
                if (elapsed < GameMain.tickDelay) {
                    Thread.sleep(GameMain.tickDelay - elapsed);
                } else {
                    // Even when a frame overruns the tick, a 1 ms sleep still yields to other
                    // threads.
                    Thread.sleep(1L);
                }
            } catch (InterruptedException ignored) {}
        }
    }
    public static void initSettings() {
    }
    public static void cinitclone() {
        IntList.add(81);
        initSettings();
    }
    public static void clears() {
        screenWidth = 0;
        screenHeight = 0;
        centerX = 0;
        centerY = 0;
        running = false;
    }
}
