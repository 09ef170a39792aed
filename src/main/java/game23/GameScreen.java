/*
 * A full-screen game canvas that computes the logical screen size from ScaledGraphics.scale,
 * forwards pointer events in logical coordinates, and runs a fixed-rate loop when executed as a
 * Runnable. Each frame calls update, then repaints and waits for the paint to finish before
 * sleeping out the rest of GameHud.pingInterval. The static running flag is shared by all
 * instances; clears sets it false, which ends the loop after its current frame.
 */
package game23;

public abstract class GameScreen extends BaseCanvas implements Runnable {
    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    private static volatile boolean running;

    static {
        Static.regClass(77);
        cinitclone();
    }

    public GameScreen() {
        ((BaseCanvas) this).setFullScreenMode(true);
        int width = super.getWidth();
        int height = super.getHeight();
        int pixelWidth = width;
        ScaledGraphics.scale = 1;
        // Ceiling division so a partial scaled pixel still counts: with scale 2, a 241-pixel width
        // gives 121. Scale is set to 1 just above, so here the sizes equal the pixel sizes.
        screenWidth = (pixelWidth + ScaledGraphics.scale - 1) / ScaledGraphics.scale;
        screenHeight = (height + ScaledGraphics.scale - 1) / ScaledGraphics.scale;
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
    }

    protected final void pointerDragged(int x, int y) {
        onDrag(x / ScaledGraphics.scale, y / ScaledGraphics.scale);
    }

    protected final void pointerPressed(int x, int y) {
        onPress(x / ScaledGraphics.scale, y / ScaledGraphics.scale);
    }

    protected final void pointerReleased(int x, int y) {
        onRelease(x / ScaledGraphics.scale, y / ScaledGraphics.scale);
    }

    protected abstract void onDrag(int x, int y);

    protected abstract void onPress(int x, int y);

    protected abstract void onRelease(int x, int y);

    protected abstract void update();

    public static int nowSeconds() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    public void run() {
        running = true;
        while (running) {
            long frameStart = System.currentTimeMillis();
            update();
            ((BaseCanvas) this).repaint();
            ((BaseCanvas) this).serviceRepaints();
            // For example, an interval of 50 and a 12 ms frame sleeps 38 ms. A frame at or over
            // the interval still sleeps 1 ms so other threads get to run.
            long elapsed = System.currentTimeMillis() - frameStart;
            try {
                if (elapsed < GameHud.pingInterval) {
                    Thread.sleep(GameHud.pingInterval - elapsed);
                } else {
                    Thread.sleep(1);
                }
            } catch (InterruptedException e) {
            }
        }
    }

    public static void onStart() {
    }

    public static void cinitclone() {
        IntCollector.add(81);
        onStart();
    }

    public static void clears() {
        screenWidth = 0;
        screenHeight = 0;
        centerX = 0;
        centerY = 0;
        running = false;
    }
}
