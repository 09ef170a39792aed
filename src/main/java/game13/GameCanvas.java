/*
 * A base canvas that routes key input and painting to overridable hooks and reports any exception
 * through ScreenManager.callback. The fire key, code 42, is handed to a KeyRepeatThread instead of
 * going straight to onKeyPress. When overlayImage is set, painting goes through a back buffer so
 * the overlay can be drawn centred above the game.
 */
package game13;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lib.Canvas;

public abstract class GameCanvas extends Canvas {
  private Thread repeatThread;

  public static long repeatDelay;
  public static int fireKey;
  public static Image overlayImage;
  public static Image backBuffer;


  /**
   * A fire-key press starts a thread that later decides between a repeat and a plain press;
   * releasing the key interrupts that thread.
   */
  public final void leyPressed(int code) {
    if (code == fireKey) {
      this.repeatThread = new KeyRepeatThread(this, code);
      this.repeatThread.start();
      return;
    }
    try {
      onKeyPress(code);
    } catch (Throwable t) {
      ScreenManager.callback.onError(t, this);
    }
  }

  public final void leyReleased(int code) {
    if (code == fireKey) {
      if (this.repeatThread != null)
        this.repeatThread.interrupt();
      return;
    }
    try {
      onKeyRelease(code);
    } catch (Throwable t) {
      ScreenManager.callback.onError(t, this);
    }
  }

  public void paint(Graphics g) {
    try {
      // Without an overlay the back buffer is dropped and the game paints straight to the screen.
      if (overlayImage == null) {
        backBuffer = null;
        paintGame(g);
        return;
      }
      int w = super.getWidth();
      int h = super.getHeight();

      // The buffer is rebuilt only when the width or height changes.
      if (backBuffer == null || backBuffer.getWidth() != w || backBuffer.getHeight() != h) {
        backBuffer = Image.createImage(w, h);
      }
      paintGame(backBuffer.getGraphics());
      // Resetting the translation and clip makes the buffer cover the whole canvas whatever state
      // the graphics context arrived in.
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      g.setClip(0, 0, w, h);
      g.drawImage(backBuffer, 0, 0, 20);
      // Anchor 3 is HCENTER|VCENTER, so the overlay is centred on the canvas.
      g.drawImage(overlayImage, w >> 1, h >> 1, 3);
    } catch (Throwable t) {
      ScreenManager.callback.onError(t, this);
    }
  }

  protected void paintGame(Graphics g) {
  }

  protected void onKeyPress(int code) {
  }

  protected void onKeyRelease(int code) {
  }

  static Thread clearRepeatThread(GameCanvas canvas, Thread newThread) {
    canvas.repeatThread = null;
    return null;
  }

  public static void cinitclone() {
    repeatDelay = 500L;
    fireKey = 42;
  }

  public static void clears() {
    repeatDelay = 0L;
    fireKey = 0;
    overlayImage = null;
    backBuffer = null;
  }

  static {
    Static.regClass(76);
    cinitclone();
  }
}
