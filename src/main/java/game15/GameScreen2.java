/*
 * Full-screen game canvas base that records the logical screen size and centre in statics when it
 * is constructed. Pointer events are divided by Painter.scale before they reach the abstract
 * hooks. run drives a fixed-rate loop: update, then a forced repaint, then sleep for the rest of
 * GameHelper.tickInterval, until the static running flag is cleared.
 */
package game15;

public abstract class GameScreen2 extends GameCanvas implements Runnable
{
    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    private static boolean running;

    public static int currentTimeSeconds()
    {
        return (int)(System.currentTimeMillis() / 1000L);
    }

    public GameScreen2()
    {
        super.setFullScreenMode(true);
        int W = super.getWidth();
        int H = super.getHeight();
        int unscaled = W;
        // The scale is fixed at 1, so the rounding-up divisions below leave the size unchanged;
        // with scale 2, a width of 241 would give (241+1)/2 = 121.
        Painter.scale = 1;
        screenWidth = (unscaled + Painter.scale - 1) / Painter.scale;
        screenHeight = (H + Painter.scale - 1) / Painter.scale;
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
    }

    protected final void pointerDragged(int x, int y)
    {
        onPointerDrag(x / Painter.scale, y / Painter.scale);
    }

    protected final void pointerPressed(int x, int y)
    {
        onPointerPress(x / Painter.scale, y / Painter.scale);
    }

    protected final void pointerReleased(int x, int y)
    {
        onPointerRelease(x / Painter.scale, y / Painter.scale);
    }

    protected abstract void onPointerDrag(int x, int y);
    protected abstract void onPointerPress(int x, int y);
    protected abstract void onPointerRelease(int x, int y);
    protected abstract void update();

    public void run()
    {
        // The flag is static, so clearStatics stops the loop once the current tick ends.
        running = true;
        while (running)
        {
            long t = System.currentTimeMillis();
            this.update();
            repaint();
            // serviceRepaints waits for the paint to finish, so the frame time measured below
            // includes painting.
            serviceRepaints();
            long dt = System.currentTimeMillis() - t;
            try
            {
                // The thread sleeps for the rest of the tick; for example, a 50 ms interval and a
                // 12 ms frame give a 38 ms sleep. A frame that overruns still sleeps 1 ms so that
                // it yields.
                if (dt < GameHelper.tickInterval)
                {
                    Thread.sleep(GameHelper.tickInterval - dt);
                    continue;
                }
                Thread.sleep(1L);
            }
            catch (InterruptedException e)
            {
            }
        }
    }

    public static void onLoad()
    {
    }

    public static void initStatics()
    {
        // The loader step runs before the onLoad hook.
        Loader.load(81);
        onLoad();
    }

    public static void clearStatics()
    {
        screenWidth = 0;
        screenHeight = 0;
        centerX = 0;
        centerY = 0;
        running = false;
    }

    static
    {
        Static.regClass(77);
        initStatics();
    }
}
