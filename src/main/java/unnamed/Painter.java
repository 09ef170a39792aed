/*
 * Wraps a MIDP Graphics so that drawing calls go through one object. Most methods pass their
 * arguments unchanged to the graphics field, which must be set before any call. A static scale,
 * set to 1 at class load and to 0 by clears(), divides the translation origin.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Painter
{
  public Graphics graphics;
  public static int scale;

  public static void initScale()
  {
    scale = 1;
  }

  public static void cinitclone() {
    Loader.addValue(120);
    initScale();
  }

  public final void drawImage(GameImage image, int x, int y, int anchor)
  {
    this.graphics.drawImage(image.image, x, y, anchor);
  }

  public final void drawLine(int x1, int y1, int x2, int y2)
  {
    this.graphics.drawLine(x1, y1, x2, y2);
  }

  public final void drawRect(int x, int y, int width, int height)
  {
    this.graphics.drawRect(x, y, width, height);
  }

  public final void drawRegion(GameImage image, int xSrc, int ySrc, int width, int height, int transform, int xDest, int yDest, int anchor) {
    this.graphics.drawRegion(image.image, xSrc, ySrc, width, height, transform, xDest, yDest, anchor);
  }

  public final void drawString(String str, int x, int y)
  {
    // Text is always anchored at its top-left corner, so y is the top of the string rather than
    // its baseline.
    this.graphics.drawString(str, x, y, Graphics.TOP | Graphics.LEFT);
  }

  public final void fillRect(int x, int y, int width, int height)
  {
    this.graphics.fillRect(x, y, width, height);
  }

  public final void fillRoundRect(int x, int y, int width, int height)
  {
    // Corners use a fixed 4-pixel arc width and height.
    this.graphics.fillRoundRect(x, y, width, height, 4, 4);
  }

  /**
   * Uses integer division by scale, so at scale 1 a translation of 10 gives 10, and at scale 2 a
   * translation of 11 gives 5.
   */
  public final int getOriginX()
  {
    return this.graphics.getTranslateX() / scale;
  }

  public final int getOriginY()
  {
    return this.graphics.getTranslateY() / scale;
  }

  public final void setClip(int x, int y, int width, int height)
  {
    this.graphics.setClip(x, y, width, height);
  }

  public final void setColor(int rgb)
  {
    this.graphics.setColor(rgb);
  }

  public final void translate(int dx, int dy)
  {
    this.graphics.translate(dx, dy);
  }

  public final void fillColorRect(int x, int y, int width, int height, int color)
  { 
    setColor(color); 
    fillRect(x, y, width, height); 
  }

  public static void clears()
  {
    scale = 0;
  }

  static
  {
    Static.regClass(38);
    cinitclone();
  }
}
