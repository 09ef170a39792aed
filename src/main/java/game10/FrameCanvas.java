/*
 * Full-screen canvas that runs a fixed-rate frame loop. Each pass calls update, repaints and waits
 * for the paint to finish, then sleeps out the rest of AutoPlayManager.updateDelay. The
 * constructor publishes the logical screen size and centre as statics that other classes read.
 * Pointer events are divided by the same scale into logical coordinates before they reach the
 * subclass hooks.
 */
package game10;

public abstract class FrameCanvas extends BufferedCanvas implements Runnable
{

    public FrameCanvas()
    {
        super();
        setFullScreenMode(true);
        int screenW = super.getWidth();
        int screenH = super.getHeight();
        int scaledW = screenW;
        // Ceiling division by the scale. With the scale fixed at 1, the logical size equals the
        // canvas size; a scale of 2 would turn a width of 241 into 121.
        ScreenGraphics.scale = 1;
        FrameCanvas.screenWidth = (scaledW + ScreenGraphics.scale - 1) / ScreenGraphics.scale;
        FrameCanvas.screenHeight = (screenH + ScreenGraphics.scale - 1) / ScreenGraphics.scale;
        FrameCanvas.centerX = FrameCanvas.screenWidth / 2;
        FrameCanvas.centerY = FrameCanvas.screenHeight / 2;
    }

    protected final void pointerDragged(int x, int y)
    {
        onDrag(x / ScreenGraphics.scale, y / ScreenGraphics.scale);
    }

    protected final void pointerPressed(int x, int y)
    {
        onPress(x / ScreenGraphics.scale, y / ScreenGraphics.scale);
    }

    protected final void pointerReleased(int x, int y)
    {
        onRelease(x / ScreenGraphics.scale, y / ScreenGraphics.scale);
    }

    protected abstract void onDrag(int x, int y);

    protected abstract void onPress(int x, int y);

    protected abstract void onRelease(int x, int y);

    protected abstract void update();

    public static int currentTimeSeconds()
    {
        // Truncates to whole seconds; the int cast wraps once the seconds count exceeds
        // Integer.MAX_VALUE.
        return (int)(System.currentTimeMillis() / 1000L);
    }

    public void run()
    {
        running = true;
        while(running) 
        {
            long startTime = System.currentTimeMillis();
            update();
            repaint();
            // serviceRepaints blocks until the pending paint completes, so the measured time
            // covers both update and painting.
            serviceRepaints();
            long elapsed = System.currentTimeMillis() - startTime;
            try
            {
                // Sleeps only the remainder of the frame budget: a delay of 50 with a 20 ms frame
                // sleeps 30. An overrun still sleeps 1 ms. An interrupt is swallowed and the loop
                // goes on, and only clears() sets running false.
                if(elapsed < (long)AutoPlayManager.updateDelay)
                    Thread.sleep((long)AutoPlayManager.updateDelay - elapsed);
                else
                    Thread.sleep(1L);
            }
            catch(InterruptedException interruptedexception) { }
        }
    }

    public static void initStatics()
    {
    }

    public static void cinitclone()
    {
        IntList.addValue(81);
        initStatics();
    }

    public static void clears()
    {
        FrameCanvas.screenWidth = 0;
        FrameCanvas.screenHeight = 0;
        FrameCanvas.centerX = 0;
        FrameCanvas.centerY = 0;
        FrameCanvas.running = false;
    }

    static
    {
        Static.regClass(77);
        cinitclone();
    }

    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    private static boolean running;
}
