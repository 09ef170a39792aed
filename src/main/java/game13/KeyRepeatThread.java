/*
 * Waits repeatDelay milliseconds after a fire-key press, then reports a repeat; an early interrupt
 * instead sends one press and release. Either way, it clears the owner's repeat thread when it
 * finishes.
 */
package game13;

public final class KeyRepeatThread extends Thread {
  private final int keyCode;
  private final GameCanvas owner;

  KeyRepeatThread(GameCanvas owner, int keyCode) {
    this.owner = owner;
    this.keyCode = keyCode;
  }

  public final void run() {
    try {
      Thread.sleep(GameCanvas.repeatDelay);
      ScreenManager.callback.onRepeat();
    } catch (Exception e) {
      // released before the delay ran out: deliver a plain press and release
      try {
        this.owner.onKeyPress(this.keyCode);
        this.owner.onKeyRelease(this.keyCode);
      } catch (Throwable t) {
        ScreenManager.callback.onError(t, this);
      }
    }
    GameCanvas.clearRepeatThread(this.owner, null);
  }
}
