/*
 * Thin drawing layer over a MIDP Graphics that forwards each call to the graphics field, which
 * must be assigned before any draw method runs. A static scale, set to 1 when the class loads and
 * to 0 by clears, divides the translation reported by the offset getters.
 */
package game22;

import javax.microedition.lcdui.Graphics;

public final class Painter {

   public Graphics graphics;
   public static int scale;

   static {
      // Loading the class registers it and runs cinitclone, so scale is 1 before first use.
      Static.regClass(38);
      cinitclone();
   }

   public static void initScale() {
      scale = 1;
   }

   public static void cinitclone() {
      IntList.add(120);
      initScale();
   }

   public final void drawImage(Picture picture, int x, int y, int anchor) {
      graphics.drawImage(picture.image, x, y, anchor);
   }

   public final void drawLine(int x1, int y1, int x2, int y2) {
      graphics.drawLine(x1, y1, x2, y2);
   }

   public final void drawRect(int x, int y, int w, int h) {
      graphics.drawRect(x, y, w, h);
   }

   public final void drawRegion(Picture picture, int srcX, int srcY, int w, int h, int transform, int x, int y, int anchor) {
      graphics.drawRegion(picture.image, srcX, srcY, w, h, transform, x, y, anchor);
   }

   public final void drawText(String text, int x, int y) {
      // Text is always anchored at its top-left corner, so x and y name that corner.
      graphics.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
   }

   public final void fillRect(int x, int y, int w, int h) {
      graphics.fillRect(x, y, w, h);
   }

   public final void fillRoundRect(int x, int y, int w, int h) {
      // Corner arcs are fixed at 4 by 4 pixels.
      graphics.fillRoundRect(x, y, w, h, 4, 4);
   }

   public final int getOffsetX() {
      // With scale 1 a translation of 30 reports 30; once clears sets scale to 0, this division
      // throws ArithmeticException until initScale runs again.
      return graphics.getTranslateX() / scale;
   }

   public final int getOffsetY() {
      return graphics.getTranslateY() / scale;
   }

   public final void setClip(int x, int y, int w, int h) {
      graphics.setClip(x, y, w, h);
   }

   public final void setColor(int color) {
      graphics.setColor(color);
   }

   public final void translate(int x, int y) {
      graphics.translate(x, y);
   }

   public final void fillRectWithColor(int x, int y, int w, int h, int color) {
      // The colour is set first and stays active for later calls.
      this.setColor(color);
      this.fillRect(x, y, w, h);
   }

   public static void clears() {
      scale = 0;
   }
}
