/*
 * Base canvas that passes key events to overridable handlers and reports any Throwable to
 * Navigator.errorHandler; the key equal to repeatKey goes to a KeyRepeatThread instead. paint
 * draws directly unless overlay is set; then it renders into a shared off-screen buffer and copies
 * that out with the overlay centred on top.
 */
package game17;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class GameCanvas extends lib.Canvas
{
  private Thread repeatThread;
  public static long repeatDelay;
  public static int repeatKey;
  public static Image overlay;
  public static Image buffer;

  public final void leyPressed(int paramInt)
  {
    if (paramInt == repeatKey) {
      // The thread is kept so that the matching release can interrupt it; KeyRepeatThread clears
      // the field when it ends.
      repeatThread = new KeyRepeatThread(this, paramInt);
      repeatThread.start();
    } else {
      try {
        handleKeyPress(paramInt);
      } catch (Throwable localThrowable) {
        Navigator.errorHandler.handleError(localThrowable, this);
      }
    }
  }

  public final void leyReleased(int paramInt)
  {
    if (paramInt == repeatKey) {
      if (repeatThread != null) {
        repeatThread.interrupt();
      }
    } else {
      try {
        handleKeyRelease(paramInt);
      } catch (Throwable localThrowable) {
        Navigator.errorHandler.handleError(localThrowable, this);
      }
    }
  }

  protected void handleKeyPress(int paramInt)
  {
  }

  protected void handleKeyRelease(int paramInt)
  {
  }

  protected void paintContent(Graphics paramGraphics)
  {
  }

  public void paint(Graphics paramGraphics)
  {
    try
    {
      if (overlay == null) {
        buffer = null;
        paintContent(paramGraphics);
      } else {
        int i = super.getWidth();
        int j = super.getHeight();
        // The buffer is recreated when it is missing or the canvas width or height has changed.
        if ((buffer == null) || (buffer.getWidth() != i) || (buffer.getHeight() != j))
          buffer = Image.createImage(i, j);
        paintContent(buffer.getGraphics());
        // Undoes any translation left on the context, so the buffer's top-left lands on the canvas
        // origin and the clip covers the whole canvas.
        paramGraphics.translate(-paramGraphics.getTranslateX(), -paramGraphics.getTranslateY());
        paramGraphics.setClip(0, 0, i, j);
        paramGraphics.drawImage(buffer, 0, 0, 20);
        paramGraphics.drawImage(overlay, i >> 1, j >> 1, 3);
      }
    } catch (Throwable localThrowable) {
      Navigator.errorHandler.handleError(localThrowable, this);
    }
  }

  /**
   * Only nulls the canvas's thread field; the second argument is ignored and null is always
   * returned.
   */
  static Thread clearRepeatThread(GameCanvas paramGameCanvas, Thread paramThread)
  {
    paramGameCanvas.repeatThread = null;
    return null;
  }

  public static void initStatics()
  {
    // These defaults are restored after clearStatics: a 500 ms repeat wait and key code 42.
    repeatDelay = 500L;
    repeatKey = 42;
  }

  public static void clearStatics()
  {
    repeatDelay = 0L;
    repeatKey = 0;
    overlay = null;
    buffer = null;
  }

  static
  {
    Static.regClass(76);

    initStatics();
  }
}
