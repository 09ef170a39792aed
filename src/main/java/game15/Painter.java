/*
 * Wraps an MIDP Graphics object: each draw and fill call forwards to the graphics field, which
 * must be set before use. The static scale is set to 1 when the class loads and set to 0 by
 * clears, and the offset getters divide by it.
 */
package game15;

import javax.microedition.lcdui.Graphics;

public final class Painter
{
  public Graphics graphics;
  public static int scale;

  /**
   * Draws the ScaledImage's image field with the given anchor.
   */
  public final void drawImage(ScaledImage image, int x, int y, int anchor) { this.graphics.drawImage(image.image, x, y, anchor); }

  public final void drawLine(int x1, int y1, int x2, int y2) { this.graphics.drawLine(x1, y1, x2, y2); }

  public final void drawRect(int x, int y, int width, int height) { this.graphics.drawRect(x, y, width, height); }

  public final void drawRegion(ScaledImage image, int srcX, int srcY, int width, int height, int transform, int x, int y, int anchor) {
    this.graphics.drawRegion(image.image, srcX, srcY, width, height, transform, x, y, anchor);
  }

  public final void drawText(String text, int x, int y) {
    // The text is anchored at its top-left corner.
    this.graphics.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
  }

  public final void fillRect(int x, int y, int width, int height) { this.graphics.fillRect(x, y, width, height); }

  /**
   * The corners use a fixed arc width and height of 4.
   */
  public final void fillRoundRect(int x, int y, int width, int height) { this.graphics.fillRoundRect(x, y, width, height, 4, 4); }

  /**
   * Uses integer division, so with scale 2 a translation of 7 gives 3.
   */
  public final int getOffsetX() { return this.graphics.getTranslateX() / scale; }

  public final int getOffsetY() {
    return this.graphics.getTranslateY() / scale;
  }

  public final void setClip(int x, int y, int width, int height) {
    this.graphics.setClip(x, y, width, height);
  }

  public final void setColor(int color) { this.graphics.setColor(color); }

  public final void translate(int x, int y) { this.graphics.translate(x, y); }

  public final void fillRectColor(int x, int y, int width, int height, int color)
  {
    // The colour stays set on the shared Graphics for later calls.
    setColor(color);
    fillRect(x, y, width, height);
  }

  public static void initScale() { scale = 1; }

  /**
   * Runs from the static initializer after regClass(38). It adds 120 to IntList and then sets
   * scale back to 1.
   */
  public static void cinitclone()
  {
    IntList.add(120);
    initScale();
  }

  public static void clears() { scale = 0; }

  static { Static.regClass(38);
    cinitclone();
  }
}
