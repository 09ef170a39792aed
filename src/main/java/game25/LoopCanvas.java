/*
 * Full-screen canvas that drives the game with a fixed-rate loop: run calls update, repaints,
 * waits for the paint to finish, then sleeps out the rest of MainHud.refreshInterval. Pointer
 * coordinates are divided by Painter.scale into the logical screen size kept in the static fields.
 */
package game25;

public abstract class LoopCanvas extends BaseCanvas implements Runnable {
    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    private static volatile boolean running;

    static { Static.regClass(77); cinitclone(); }

    public LoopCanvas() {
        this.setFullScreenMode(true);
        int w = super.getWidth();
        int h = super.getHeight();
        Painter.scale = 1;
        // Ceiling division, so a partial scaled pixel still counts; with scale 1, as set here, the
        // logical size equals the canvas size.
        screenWidth = (w + Painter.scale - 1) / Painter.scale;
        screenHeight = (h + Painter.scale - 1) / Painter.scale;
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
    }

    protected final void pointerDragged(int x, int y) {
        this.onDrag(x / Painter.scale, y / Painter.scale);
    }

    protected abstract void onDrag(int x, int y);

    protected final void pointerPressed(int x, int y) {
        this.onPress(x / Painter.scale, y / Painter.scale);
    }

    protected abstract void onPress(int x, int y);

    protected final void pointerReleased(int x, int y) {
        this.onRelease(x / Painter.scale, y / Painter.scale);
    }

    protected abstract void onRelease(int x, int y);

    protected abstract void update();

    public static void initLayout() {
    }

    public static void cinitclone() {
        IntRegistry.add(81);
        initLayout();
    }

    public static int nowSeconds() {
        return (int)(System.currentTimeMillis() / 1000L);
    }

    public void run() {
        running = true;

        while(running) {
            long frameTime = System.currentTimeMillis();
            this.update();
            this.repaint();
            // Waits until the paint is done, so the frame time measured next includes painting.
            this.serviceRepaints();
            frameTime = System.currentTimeMillis() - frameTime;

            try {
                // With a 50 ms interval and a 20 ms frame the loop sleeps 30 ms; a frame at or
                // over the interval still sleeps 1 ms so other threads get a turn.
                if(frameTime < (long)MainHud.refreshInterval) {
                    Thread.sleep((long)MainHud.refreshInterval - frameTime);
                } else {
                    Thread.sleep(1L);
                }
            } catch (InterruptedException e) {
            }
        }

    }

    public static void clears() {
        screenWidth = 0;
        screenHeight = 0;
        centerX = 0;
        centerY = 0;
        // The field is volatile, so clearing it ends the run loop after its current frame.
        running = false;
    }
}
