/*
 * Full-screen canvas that runs the game loop. run calls update, repaints, waits for painting to
 * finish, then sleeps out the rest of HudManager.interval. The constructor stores the screen size
 * in logical pixels (raw size divided by Painter.scale, rounded up) in shared static fields.
 * Pointer events are divided by the same scale before they reach the abstract handlers.
 */
package game16;

public abstract class GameCanvas extends BaseCanvas implements Runnable {
    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    private static boolean running;

    public GameCanvas() {
        super.setFullScreenMode(true);
        int w = ((BaseCanvas) this).getWidth();
        int h = ((BaseCanvas) this).getHeight();
        Painter.scale = 1;
        // Ceiling division: with scale 2 a 241-pixel width gives (241 + 1) / 2 = 121; with the
        // scale of 1 set above it is the raw size.
        screenWidth = (w + Painter.scale - 1) / Painter.scale;
        screenHeight = (h + Painter.scale - 1) / Painter.scale;
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
    }

    protected final void pointerDragged(int x, int y) {
        onPointerDragged(x / Painter.scale, y / Painter.scale);
    }

    protected final void pointerPressed(int x, int y) {
        onPointerDown(x / Painter.scale, y / Painter.scale);
    }

    protected final void pointerReleased(int x, int y) {
        onPointerUp(x / Painter.scale, y / Painter.scale);
    }

    protected abstract void onPointerDragged(int i, int j);

    protected abstract void onPointerDown(int i, int j);

    protected abstract void onPointerUp(int i, int j);

    protected abstract void update();

    public static int nowSeconds() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    public void run() {
        running = true;
        // The loop ends only when running is cleared, which here happens in clearStatics.
        while (running) {
            long start = System.currentTimeMillis();
            update();
            ((BaseCanvas) this).repaint();
            ((BaseCanvas) this).serviceRepaints();
            long elapsed = System.currentTimeMillis() - start;
            try {
                // E.g. an interval of 50 and a 12 ms frame sleep 38 ms; a frame that overruns
                // still sleeps 1 ms so other threads can run.
                if (elapsed < HudManager.interval) {
                    Thread.sleep(HudManager.interval - elapsed);
                } else {
                    Thread.sleep(1);
                }
            } catch (InterruptedException e) {
            }
        }
    }

    public static void loadResources() {
    }

    public static void clearStatics() {
        screenWidth = 0;
        screenHeight = 0;
        centerX = 0;
        centerY = 0;
        running = false;
    }

    public static void initStatics() {
        Loader.addValue(81);
        loadResources();
    }

    static {
        Static.regClass(77);
        initStatics();
    }
}
