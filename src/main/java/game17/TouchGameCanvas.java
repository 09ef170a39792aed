/*
 * Full-screen canvas base that publishes the screen size and centre in statics. It divides pointer
 * coordinates by GraphicsWrapper.scale before handing them to the abstract handlers. When run on a
 * thread, it drives a fixed-rate loop of update, repaint and serviceRepaints until clearStatics
 * clears running.
 */
package game17;

public abstract class TouchGameCanvas extends game17.GameCanvas
  implements Runnable
{
  public static int screenWidth;
  public static int screenHeight;
  public static int centerX;
  public static int centerY;
  private static volatile boolean running;

  public TouchGameCanvas()
  {
    setFullScreenMode(true);
    int i = super.getWidth();
    int j = super.getHeight();
    int k = i;
    // With scale fixed at 1, the divisions below leave the sizes unchanged; they round up, so with
    // scale 2 a width of 241 would give 121.
    GraphicsWrapper.scale = 1;
    screenWidth = (k + GraphicsWrapper.scale - 1) / GraphicsWrapper.scale;
    screenHeight = (j + GraphicsWrapper.scale - 1) / GraphicsWrapper.scale;
    centerX = screenWidth / 2;
    centerY = screenHeight / 2;
  }

  protected final void pointerDragged(int paramInt1, int paramInt2)
  {
    onDrag(paramInt1 / GraphicsWrapper.scale, paramInt2 / GraphicsWrapper.scale);
  }

  protected final void pointerPressed(int paramInt1, int paramInt2)
  {
    onPress(paramInt1 / GraphicsWrapper.scale, paramInt2 / GraphicsWrapper.scale);
  }

  protected final void pointerReleased(int paramInt1, int paramInt2)
  {
    onRelease(paramInt1 / GraphicsWrapper.scale, paramInt2 / GraphicsWrapper.scale);
  }

  protected abstract void update();

  protected abstract void onRelease(int paramInt1, int paramInt2);

  protected abstract void onDrag(int paramInt1, int paramInt2);

  protected abstract void onPress(int paramInt1, int paramInt2);

  /**
   * Whole seconds since the epoch, truncated to int.
   */
  public static int currentTimeSeconds()
  {
    return (int)(System.currentTimeMillis() / 1000L);
  }

  public void run()
  {
    running = true;
    while (running) {
      long l1 = System.currentTimeMillis();
      update();
      repaint();
      serviceRepaints();
      // Sleeps for the rest of the frame budget held in PositionSender.lastTimerValue: with a 50
      // ms budget and 20 ms of work it sleeps 30 ms. When the work overruns, it still sleeps 1 ms
      // so other threads get time; interrupts are ignored.
      long l2 = System.currentTimeMillis() - l1;
      try {
        if (l2 < PositionSender.lastTimerValue)
          Thread.sleep(PositionSender.lastTimerValue - l2);
        else
          Thread.sleep(1L);
      }
      catch (InterruptedException localInterruptedException) {
      }
    }
  }

  public static void prepareCanvas()
  {
  }

  public static void initStatics()
  {
    Loader.addValue(81);

    prepareCanvas();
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
