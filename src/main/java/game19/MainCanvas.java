/*
 * Full-screen canvas that owns the game loop. The constructor fixes the logical screen size and
 * centre in statics, using ScreenGraphics.scale (set to 1 here). Pointer events are divided by the
 * same scale before reaching the subclass hooks. run calls tick, repaints and waits for the paint,
 * then sleeps out the rest of GameSession.defaultDelay. It loops until running is cleared, which
 * resetStatics does.
 */
package game19;

public abstract class MainCanvas extends GameCanvas implements Runnable
{
    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    private static volatile boolean running;

    public MainCanvas()
    {
        ((GameCanvas) this).setFullScreenMode(true);
        int max = super.getWidth();
        int may = super.getHeight();
        ScreenGraphics.scale = 1;
        // Ceiling division, so a partial scaled pixel still counts. With scale 1 the size equals
        // the canvas size.
        screenWidth = (max + ScreenGraphics.scale - 1) / ScreenGraphics.scale;
        screenHeight = (may + ScreenGraphics.scale - 1) / ScreenGraphics.scale;
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
    }

    protected final void pointerDragged(int x, int y)
    {
        // Pointer coordinates are floor-divided by the scale, so they match the logical screen
        // size.
        onPointerDrag(x / ScreenGraphics.scale, y / ScreenGraphics.scale);
    }

    protected final void pointerPressed(int x, int y)
    {
        onPointerPress(x / ScreenGraphics.scale, y / ScreenGraphics.scale);
    }

    protected final void pointerReleased(int x, int y)
    {
        onPointerRelease(x / ScreenGraphics.scale, y / ScreenGraphics.scale);
    }

    protected abstract void onPointerDrag(int x, int y);

    protected abstract void onPointerPress(int x, int y);

    protected abstract void onPointerRelease(int x, int y);

    protected abstract void tick();

    public static int currentSeconds()
    {
        // Whole seconds since the epoch, truncated to int.
        return (int)(System.currentTimeMillis() / 1000L);
    }

    public void run()
    {
        // volatile lets a write from another thread, such as resetStatics, stop the loop after the
        // current frame.
        running = true;
        while(running) 
        {
            long tstart = System.currentTimeMillis();
            tick();
            ((GameCanvas) this).repaint();
            ((GameCanvas) this).serviceRepaints();
            long texec = System.currentTimeMillis() - tstart;
            try
            {
                // Example: delay 50 and a 30 ms frame sleep 20 ms. A frame over budget still
                // sleeps 1 ms, and an interrupt just cuts the sleep short.
                if(texec < GameSession.defaultDelay)
                {
                    Thread.sleep(GameSession.defaultDelay - texec);
                } else
                {
                    Thread.sleep(1L);
                }
            } catch(InterruptedException interruptedexception) { }
        }
    }

    public static void initState()
    {
    }

    public static void initClass()
    {
        IntRegistry.addValue(81);
        initState();
    }

    public static void resetStatics()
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
        initClass();
    }

}
