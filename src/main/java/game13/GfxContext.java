/*
 * Wraps a Graphics object with thin drawing helpers that forward each call to it, anchoring
 * strings at top-left and rounding rectangle corners with a fixed 4-pixel arc. The static scale
 * factor is set to 1 during class initialization and divides the translation offsets reported by
 * getOffsetX and getOffsetY. After clears sets scale to 0, those getters throw ArithmeticException
 * until initScale runs again.
 */
package game13;

import javax.microedition.lcdui.Graphics;

public final class GfxContext
{
   /**
    * Must be assigned before any drawing method is called, since every instance method uses it
    * directly.
    */
   public Graphics graphics;
      
   public static int scale;
   static
   {
      Static.regClass(38);
      cinitclone();
   }
   public static void initScale()
   {
      scale = 1;
   }
   public static void cinitclone()
   {
      IntValueHolder.addValue(120);
      initScale();
   }

   public final void drawImage(SizedImage img, int x, int y, int anchor)
   {
      graphics.drawImage(img.image, x, y, anchor);
   }

   public final void drawLine(int x1, int y1, int x2, int y2)
   {
      graphics.drawLine(x1, y1, x2, y2);
   }

   public final void drawRect(int x, int y, int w, int h)
   {
      graphics.drawRect(x, y, w, h);
   }

   public final void drawRegion(SizedImage img, int xSrc, int ySrc, int w, int h, int transform, int xDest, int yDest, int anchor)
   {
      graphics.drawRegion(img.image, xSrc, ySrc, w, h, transform, xDest, yDest, anchor);
   }

   public final void drawString(String txt, int x, int y)
   {
      graphics.drawString(txt, x, y, Graphics.TOP | Graphics.LEFT);
   }

   public final void fillRect(int x, int y, int w, int h)
   {
      graphics.fillRect(x, y, w, h);
   }

   public final void fillRoundRect(int x, int y, int w, int h)
   {
      graphics.fillRoundRect(x, y, w, h, 4, 4);
   }

   public final int getOffsetX()
   {
      // With scale 1, a translation of 10 reports 10; integer division truncates when scale is
      // larger.
      return graphics.getTranslateX() / scale;
   }

   public final int getOffsetY()
   {
      return graphics.getTranslateY() / scale;
   }

   public final void setClip(int x, int y, int w, int h)
   {
      graphics.setClip(x, y, w, h);
   }
      
   public final void setColor(int col)
   {
      graphics.setColor(col);
   }

   public final void translate(int x, int y)
   {
      graphics.translate(x, y);
   }
   
   public final void fillRectColored(int x, int y, int w, int h, int col)
   {
      setColor(col);
      fillRect(x, y, w, h);
   }
   public static void clears()
   {
      scale = 0;
   }
}
