/*
 * GameCanvas starts this worker for the repeat key. It sleeps for repeatDelay, and if the sleep is
 * interrupted by the key release, the canvas gets a press followed by a release. It then clears
 * the canvas's thread field.
 */
package game17;

public final class KeyRepeatThread extends Thread
{
  private final int keyCode;
  private final GameCanvas owner;

  KeyRepeatThread(GameCanvas paramGameCanvas, int paramInt)
  {
    owner = paramGameCanvas;
    keyCode = paramInt;
  }

  public final void run()
  {
    try {
      Thread.sleep(GameCanvas.repeatDelay);
      Navigator.errorHandler.flush();
    } catch (Exception localException) {
      try {
        owner.handleKeyPress(keyCode);
        owner.handleKeyRelease(keyCode);
      } catch (Throwable localThrowable) {
        Navigator.errorHandler.handleError(localThrowable, this);
      }
    }

    GameCanvas.clearRepeatThread(owner, null);
  }
}
