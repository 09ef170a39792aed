/*
 * A full-screen canvas that stores the screen size in shared statics and forwards pointer events,
 * divided by GraphicsWrapper.scale, to subclass hooks. run loops for as long as running is true.
 * Each pass calls update, repaints and waits for serviceRepaints, then sleeps for whatever remains
 * of HudOverlay.cooldownSeconds, counted in milliseconds. When a frame overruns that budget, it
 * sleeps 1 millisecond instead so other threads still get time.
 */
package game26;

public abstract class LoopCanvas extends AppCanvas implements Runnable {

    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    private static boolean running;

    static {
        Static.regClass(77);
        cinitclone();
    }

    public LoopCanvas() {
        setFullScreenMode(true);
        int w = super.getWidth();
        int h = super.getHeight();
        GraphicsWrapper.scale = 1;
        // Ceiling division. With scale fixed at 1, the sizes equal the canvas size; at scale 2, a
        // width of 241 would give 121.
        screenWidth = (w + GraphicsWrapper.scale - 1) / GraphicsWrapper.scale;
        screenHeight = (h + GraphicsWrapper.scale - 1) / GraphicsWrapper.scale;
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
    }

    protected final void pointerDragged(int px, int py) {
        onDrag(px / GraphicsWrapper.scale, py / GraphicsWrapper.scale);
    }

    protected final void pointerPressed(int px, int py) {
        onPress(px / GraphicsWrapper.scale, py / GraphicsWrapper.scale);
    }

    protected final void pointerReleased(int px, int py) {
        onRelease(px / GraphicsWrapper.scale, py / GraphicsWrapper.scale);
    }

    protected abstract void onDrag(int x, int y);

    protected abstract void onPress(int x, int y);

    protected abstract void onRelease(int x, int y);

    protected abstract void update();

    /**
     * Whole seconds since the epoch, truncated to int.
     */
    public static int currentSeconds() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    public void run() {
        running = true;
        // running is set true only at the start of run, and only clears sets it false.
        while (running) {
            long startTime = System.currentTimeMillis();
            update();
            repaint();
            serviceRepaints();
            long elapsed = System.currentTimeMillis() - startTime;

            try {
                if (elapsed < HudOverlay.cooldownSeconds)
                    Thread.sleep(HudOverlay.cooldownSeconds - elapsed);
                else
                    Thread.sleep(1);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void loadResources() {
    }

    public static void cinitclone() {
        Loader.addValue(81);
        loadResources();
    }

    public static void clears() {
        screenWidth = 0;
        screenHeight = 0;
        centerX = 0;
        centerY = 0;
        running = false;
    }
}
