/*
 * Wraps a MIDP Graphics object so drawing calls go through one place; canvas must be assigned
 * before any draw method is called, since none of them check it for null.
 */
package game16;

import javax.microedition.lcdui.Graphics;

public final class Painter {

   public Graphics canvas;
   public static int scale;


   static {
      Static.regClass(38);
      cinitclone();
   }

   public Painter () {

   }

   public static void initScale() {
      scale = 1;
   }

   public static void cinitclone() {
      Loader.addValue(120);
      initScale();
   }

   public final void drawImage(ScaledImage image, int x, int y, int anchor) {
      this.canvas.drawImage(image.image, x, y, anchor);
   }

   public final void drawLine(int x1, int y1, int x2, int y2) {
      this.canvas.drawLine(x1, y1, x2, y2);
   }

   public final void drawRect(int x, int y, int width, int height) {
      this.canvas.drawRect(x, y, width, height);
   }

   public final void drawRegion(ScaledImage image, int x_src, int y_src, int width, int height, int transform, int x_dest, int y_dest, int anchor) {
      this.canvas.drawRegion(image.image, x_src, y_src, width, height, transform, x_dest, y_dest, anchor);
   }

   public final void drawText(String string, int x, int y) {
      // Text is always anchored at its top-left corner, so x and y give that corner.
      this.canvas.drawString(string, x, y, Graphics.TOP | Graphics.LEFT);
   }

   public final void fillRect(int x, int y, int width, int height) {
      this.canvas.fillRect(x, y, width, height);
   }

   public final void fillRoundRect(int x, int y, int width, int height) {
      // Corners use a fixed arc width and height of 4 pixels.
      this.canvas.fillRoundRect(x, y, width, height, 4, 4);
   }

   public final int getX() {
      // Converts the device translation back into unscaled units, e.g. a translation of 40 with
      // scale 2 gives 20; scale must be nonzero here, as after initScale rather than clears.
      return this.canvas.getTranslateX() / scale;
   }

   public final int getY() {
      return this.canvas.getTranslateY() / scale;
   }

   public final void setClip(int x, int y, int width, int height) {
      this.canvas.setClip(x, y, width, height);
   }

   public final void setColor(int color) {
      this.canvas.setColor(color);
   }

   public final void translate(int x, int y) {
      this.canvas.translate(x, y);
   }

   public final void fillColorRect(int x, int y, int width, int height, int color) {
      // The colour is set first because fillRect uses whatever colour the canvas currently holds.
      this.setColor(color);
      this.fillRect(x, y, width, height);
   }

 public static void clears() {
     scale = 0;
    }


}
