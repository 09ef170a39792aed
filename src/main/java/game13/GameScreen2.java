/*
 * A full-screen game canvas that works out the logical screen size and centre and runs the main
 * loop, which updates, repaints and waits for each frame to finish. Pointer coordinates are
 * divided by GfxContext.scale before reaching the abstract handlers.
 */
package game13;

public abstract class GameScreen2 extends GameCanvas implements Runnable {
  public static int screenWidth;
  public static int screenHeight;
  public static int centerX;
  public static int centerY;
  private static volatile boolean running;

  public GameScreen2() {
    super.setFullScreenMode(true);
    int realW = super.getWidth();
    int realH = super.getHeight();
    GfxContext.scale = 1;
    // A rounded-up division, so a leftover partial pixel still counts; with scale 1 the size is
    // just the canvas size.
    screenWidth = (realW + GfxContext.scale - 1) / GfxContext.scale;
    screenHeight = (realH + GfxContext.scale - 1) / GfxContext.scale;
    centerX = screenWidth / 2;
    centerY = screenHeight / 2;
  }

  protected abstract void update();

  protected final void pointerDragged(int x, int y) {
    onDrag(x / GfxContext.scale, y / GfxContext.scale);
  }

  protected abstract void onDrag(int px, int py);

  protected final void pointerPressed(int x, int y) {
    onPress(x / GfxContext.scale, y / GfxContext.scale);
  }

  protected abstract void onPress(int px, int py);

  protected final void pointerReleased(int x, int y) {
    onRelease(x / GfxContext.scale, y / GfxContext.scale);
  }

  protected abstract void onRelease(int px, int py);

  public static void initHook() {
  }

  public static int currentSeconds() {
    return (int) (System.currentTimeMillis() / 1000L);
  }

  public void run() {

    running = true;
    // running is volatile, so clears() setting it false ends the loop after the current frame.
    while (running) {
      long frameStart = System.currentTimeMillis();
      update();
      repaint();
      serviceRepaints();
      long elapsed = System.currentTimeMillis() - frameStart;
      try {
        // Frames are paced to GameUpdater.sendInterval: with an interval of 50 ms and a 20 ms
        // frame the loop sleeps 30 ms; slower frames still sleep 1 ms to yield.
        if (elapsed < GameUpdater.sendInterval)
          Thread.sleep(GameUpdater.sendInterval - elapsed);
        else
          Thread.sleep(1L);
      } catch (InterruptedException ie) {
      }
    }
  }

  public static void clears() {
    screenWidth = 0;
    screenHeight = 0;
    centerX = 0;
    centerY = 0;
    running = false;
  }

  static {
    Static.regClass(77);
    cinitclone();
  }

  public static void cinitclone() {
    IntValueHolder.addValue(81);
    initHook();
  }
}
